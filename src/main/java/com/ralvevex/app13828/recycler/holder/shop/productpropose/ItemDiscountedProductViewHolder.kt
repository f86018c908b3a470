/*
 * Shows one discounted product's name and the amount saved on it, formatted in the currency the
 * caller passes.
 */
package com.ralvevex.app13828.recycler.holder.shop.productpropose

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.settings.Currency
import com.ralvevex.app13828.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13828.util.formatDiscountedPrice
import com.ralvevex.app13828.util.extension.android.view

class ItemDiscountedProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val discountedProductNameTv by view<TextView>(R.id.discounted_product_name_tv)

    private val discountedValueTv by view<TextView>(R.id.discounted_value_tv)

    fun bind(productModel: DiscountedProductModel, currency: Currency) {
        discountedProductNameTv.text = productModel.name
        // The amount saved is the old price minus the new price, so an old price of 25 and a new
        // price of 20 pass 5 to formatDiscountedPrice.
        discountedValueTv.text = formatDiscountedPrice(currency, productModel.oldPrice - productModel.newPrice)
    }

}
