/*
 * Image category row for the violet style; its placeholder getter returns the blueberry
 * placeholder drawable, and binding is inherited unchanged.
 */
package com.ralvevex.app13828.recycler.holder.shop.category

import android.view.View

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController

class VioletShopImageCategoryViewHolder(itemView: View, menuController: MenuController)
    : BaseShopImageCategoryViewHolder(itemView, menuController) {

    override val placeholderDrawable: Int
        get() = R.drawable.ic_blueberry_placeholder
}
