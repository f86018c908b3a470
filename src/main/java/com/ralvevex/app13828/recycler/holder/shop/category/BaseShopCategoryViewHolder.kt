/*
 * Binds a shop category's name to a list row and sends row taps to the navigation controller's
 * category screen; subclasses extend bind.
 */
package com.ralvevex.app13828.recycler.holder.shop.category

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.shop.ShopCategoryModel
import com.ralvevex.app13828.util.extension.android.view

open class BaseShopCategoryViewHolder(itemView: View, protected val menuController: MenuController)
    : RecyclerView.ViewHolder(itemView) {

    /**
     * Set by bind; a tap before the first bind would throw because the lateinit field is still
     * unset.
     */
    private lateinit var category: ShopCategoryModel

    private val title: TextView by view(R.id.category_title_tv)

    init {
        // The listener is set once per holder but reads category at tap time, so it follows
        // whichever category was bound last.
        itemView.findViewById<View>(R.id.category_item_root).setOnClickListener { onCategoryClicked() }
    }

    open fun bind(category: ShopCategoryModel) {
        this.category = category
        title.text = category.name
    }

    private fun onCategoryClicked() {
        menuController.navigationController.goShopCategory(category)
    }
}
