/*
 * Binds one option as two text fields, its name and its value, and overwrites both on each bind so
 * a recycled row shows nothing stale.
 */
package com.ralvevex.app13828.recycler.holder.shop.cart

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.shop.productdetails.option.Option

class ItemSubstanceTextOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(option: Option) {
        itemView.apply {
            findViewById<TextView>(R.id.optionNameTv).text = option.name
            findViewById<TextView>(R.id.optionValueTv).text = option.value
        }
    }
}
