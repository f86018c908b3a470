/*
 * Base for product list rows. The discount badge is looked up once in init, and bind either shows
 * the badge with a discount number or hides it. Subclasses override bind and call super.bind after
 * filling their own views.
 */
package com.ralvevex.app13828.recycler.holder.shop.productlist

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.visible

abstract class BaseProductListViewHolder(itemView: View, val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {
    private val discountBadgeView: TextView

    init {
        discountBadgeView = itemView.findViewById(R.id.discountBadge)
    }

    open fun bind(model: ProductModel) {
        showDiscountBadgeIfNeed(model, discountBadgeView)
    }

    private fun showDiscountBadgeIfNeed(model: ProductModel, discountBadgeView: TextView) {
        // Once a product has any dimension, its own discount flag is ignored. A null or empty
        // dimension list, or a first dimension that is not discounted, hides the badge.
        if (model.hasAnyDimension) {
            // Products with dimensions show the discount of their first dimension
            val dimension: Dimension? = model.dimensions?.firstOrNull()
            dimension?.takeIf { it.isDiscounted }?.run {
                // toInt drops any fraction, so a discount of 12.7 would show as 12.
                showDiscountView(discount.toInt(), discountBadgeView)
            } ?: run {
                discountBadgeView.gone()
            }
        } else if (model.isDiscounted) {
            showDiscountView(model.discount.toInt(), discountBadgeView)
        } else {
            discountBadgeView.gone()
        }
    }

    /**
     * Visibility is set explicitly, because a recycled row may have had its badge hidden by an
     * earlier bind.
     */
    private fun showDiscountView(discount: Int, discountBadgeView: TextView) {
        discountBadgeView.visible()
        discountBadgeView.text = discountBadgeView.context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
    }
}
