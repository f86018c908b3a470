/*
 * Binds an additional-service row whose image, placeholder, title, optional price and duration are
 * set on every bind. Selection is shown through the root view's background color: a color resource
 * when selected and plain white otherwise. Setting a color in both branches each time keeps a
 * recycled row from carrying a stale highlight.
 */
package com.ralvevex.app13828.recycler.holder.booking.service.additionalservice

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.AdditionalService
import com.ralvevex.app13828.util.extension.android.isVisible
import com.ralvevex.app13828.util.extension.android.visibleIf

class VioletAdditionalServiceViewHolder(root: View, menuController: MenuController) :
        BaseAdditionalServiceViewHolder(root, menuController) {

    private val imageView: ImageView = root.findViewById(R.id.additional_service_image) as ImageView
    private val placeholderView: ImageView = root.findViewById(R.id.placeholder) as ImageView
    private val titleView: TextView = root.findViewById(R.id.additional_service_title) as TextView
    private val priceView: TextView = root.findViewById(R.id.additional_service_price) as TextView
    private val durationView: TextView = root.findViewById(R.id.additional_service_duration) as TextView

    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        // An image is present only when the value is non-null and non-empty. The download into
        // imageView starts only then, while the placeholder covers the other case.
        val hasImage = additionalService.image.isNullOrEmpty().not()
        placeholderView.visibleIf(hasImage.not())
        imageView.visibleIf(hasImage)
        if (hasImage) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, additionalService.image)
        }
        titleView.text = additionalService.name
        priceView.apply {
            visibleIf(additionalService.prices.isNotEmpty())
            // This check reads the visibility set on the line above, so the formatter never
            // receives an empty price list.
            if (isVisible()) {
                text = getFormattedPrice(additionalService.prices)
            }
        }
        durationView.text = getFormattedDuration(additionalService.duration)

        val backgroundColor = if (isSelected) {
            ContextCompat.getColor(root.context, R.color.violet_additional_service_selected)
        } else {
            Color.WHITE
        }
        root.setBackgroundColor(backgroundColor)
    }
}
