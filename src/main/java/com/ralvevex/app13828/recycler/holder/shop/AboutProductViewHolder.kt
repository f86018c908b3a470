/*
 * Fills a product detail row with a description's title and body text; both TextViews are looked
 * up once when the holder is built, so each bind only assigns text.
 */
package com.ralvevex.app13828.recycler.holder.shop

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.shop.productdetails.Description

class AboutProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val aboutProductTitleTv = itemView.findViewById<TextView>(R.id.item_about_product_title_tv)
    private val aboutProductDescriptionTv = itemView.findViewById<TextView>(R.id.item_about_product_description_tv)

    fun bind(model: Description) {
        aboutProductTitleTv.text = model.title
        aboutProductDescriptionTv.text = model.text
    }

}
