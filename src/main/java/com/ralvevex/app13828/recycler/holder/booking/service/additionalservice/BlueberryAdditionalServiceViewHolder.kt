/*
 * Binds an additional-service chip whose outline always uses the brand color and whose fill and
 * text colors switch with selection. The row shows the name and one combined line of price and
 * duration. The price part and its comma are left out when there are no prices or the price
 * formats to an empty string. Each bind sets the state of all three views, so recycled rows keep
 * nothing from their earlier item.
 */
package com.ralvevex.app13828.recycler.holder.booking.service.additionalservice

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.AdditionalService
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundStroke

class BlueberryAdditionalServiceViewHolder(root: View, menuController: MenuController) :
        BaseAdditionalServiceViewHolder(root, menuController) {

    private val contentContainer: LinearLayout = root.findViewById(R.id.content_container) as LinearLayout
    private val serviceName: TextView = root.findViewById(R.id.service_name) as TextView
    private val serviceTimePrice: TextView = root.findViewById(R.id.time_price) as TextView

    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        contentContainer.colorizeBackgroundStroke(menuController.brandColor)
        serviceName.text = additionalService.name
        val formattedDuration = getFormattedDuration(additionalService.duration)
        // Guarding on the empty list skips the formatter, and the empty string then selects the
        // duration-only branch below.
        val formattedPrice = if (additionalService.prices.isNotEmpty()) getFormattedPrice(additionalService.prices) else ""

        serviceTimePrice.text = if (formattedPrice.isNotEmpty()) {
            StringBuilder().apply {
                append(formattedPrice)
                append(", ")
                append(formattedDuration)
            }.toString()
        } else {
            formattedDuration
        }

        if (isSelected) {
            colorifyViews(menuController.brandColor, Color.WHITE)
        } else {
            colorifyViews(Color.TRANSPARENT, ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
        }
    }

    /**
     * Sets the fill and both text colors in one place so a chip never mixes colors from the two
     * states.
     */
    private fun colorifyViews(backgroundColor: Int, textColor: Int) {
        contentContainer.colorizeBackgroundShape(backgroundColor)
        serviceName.setTextColor(textColor)
        serviceTimePrice.setTextColor(textColor)
    }
}
