/*
 * Row for a recommended booking date. It shows the date via getDefaultDayMonth, tints the
 * selection marker with the brand color, and switches the text to white when selected and grey
 * otherwise.
 */
package com.ralvevex.app13828.recycler.holder.booking.recommendeddate

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.RecommendedDate
import com.ralvevex.app13828.util.getDefaultDayMonth
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf

class BlueberryRecommendedDateViewHolder(private val root: View,
                                         private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val date: TextView by view(R.id.date)
    private val selectedView: ImageView by view(R.id.selected_view)

    fun bind(recommendedDate: RecommendedDate,
             isSelected: Boolean) {

        selectedView.visibleIf(isSelected)
        date.text = recommendedDate.date.getDefaultDayMonth()
        // The tint is applied on every bind, whether or not the marker is currently shown.
        selectedView.colorizeBackgroundShape(menuController.brandColor)

        // Both branches set a color because recycled holders would otherwise keep the previous
        // row's text color.
        if (isSelected) {
            date.setTextColor(Color.WHITE)
        } else {
            date.setTextColor(ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
        }
    }
}
