/*
 * Image category row whose placeholder is the blueberry drawable resource; title, click handling
 * and image loading are inherited from the base holders.
 */
package com.ralvevex.app13828.recycler.holder.shop.category

import android.view.View

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController

class BlueberryShopImageCategoryViewHolder(itemView: View, menuController: MenuController)
    : BaseShopImageCategoryViewHolder(itemView, menuController) {

    override val placeholderDrawable: Int
        get() = R.drawable.ic_blueberry_placeholder
}
