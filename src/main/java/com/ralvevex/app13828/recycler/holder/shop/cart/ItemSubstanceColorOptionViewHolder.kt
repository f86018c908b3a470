/*
 * Binds one option as a name plus a colour circle, where the option value is a colour string
 * painted into the circle. White gets a thin black border. Every other colour gets a zero-width
 * border, which also clears a border left on a recycled row that showed white.
 */
package com.ralvevex.app13828.recycler.holder.shop.cart

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.shop.productdetails.option.Option
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundShape
import de.hdodenhof.circleimageview.CircleImageView

class ItemSubstanceColorOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(option: Option) = with(itemView) {
        findViewById<TextView>(R.id.optionNameTv).text = option.name

        // The match is exact and case-sensitive: "#ffffff" gets the border, but "#FFFFFF" does
        // not.
        if (option.value == WHITE_COLOR) {
            setupColorBorder(BORDER_WIDTH, Color.BLACK, itemView)
        } else {
            setupColorBorder(0, Color.WHITE, itemView)
        }
        // Color.parseColor throws IllegalArgumentException if the value is not a colour string it
        // can read.
        findViewById<CircleImageView>(R.id.dimensionColor).colorizeBackgroundShape(Color.parseColor(option.value))
    }

    private fun setupColorBorder(borderWidth: Int, borderColor: Int, view: View) {
        view.findViewById<CircleImageView>(R.id.dimensionColor).borderWidth = borderWidth
        view.findViewById<CircleImageView>(R.id.dimensionColor).borderColor = borderColor
    }

    companion object {
        private const val BORDER_WIDTH = 1
        private const val WHITE_COLOR = "#ffffff"
    }
}
