/*
 * Adds a discount badge to the shared proposed-product row. After the base binding sets the
 * picture, name and prices, bind chooses where the badge value comes from. For a product with
 * dimensions it is the lowest-priced dimension in the controller's current currency; otherwise it
 * is the product itself. The badge shows only when that source is discounted. Every other path
 * hides it, so a recycled row does not keep a badge from an earlier product.
 */
package com.ralvevex.app13828.recycler.holder.shop.productpropose

import android.view.View
import android.widget.TextView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app13828.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.visible

class VioletProposeProductViewHolder(itemView: View, val menuController: MenuController) : BaseProposeProductViewHolder(itemView, menuController) {

    override fun bind(model: AdditionalProduct) = with(itemView) {
        super.bind(model)
        when {
            model.hasAnyDimension -> {
                // A null result means no dimension could be chosen for this currency id, and the
                // badge is then hidden.
                val dimension = model.lowestPriceDimension(menuController.currency.id)
                if (dimension != null) {
                    if (dimension.isDiscounted) {
                        val discount = dimension.discount.toInt()
                        showDiscountView(discount, findViewById<TextView>(R.id.discountBadgeView))
                    } else {
                        gone(findViewById<TextView>(R.id.discountBadgeView))
                    }
                } else {
                    gone(findViewById<TextView>(R.id.discountBadgeView))
                }
            }
            // Reached only for products without dimensions, so the product-level discount is used.
            model.isDiscounted -> {
                val discount = model.discount.toInt()
                showDiscountView(discount, findViewById<TextView>(R.id.discountBadgeView))
            }
            else -> {
                gone(findViewById<TextView>(R.id.discountBadgeView))
            }
        }
    }

    private fun showDiscountView(discount: Int, discountBadgeView: TextView) {
        visible(discountBadgeView)
        // Visibility is set first because an earlier bind of this recycled view may have hidden
        // the badge; the number fills the string's placeholder.
        discountBadgeView.text = discountBadgeView.context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
    }

}
