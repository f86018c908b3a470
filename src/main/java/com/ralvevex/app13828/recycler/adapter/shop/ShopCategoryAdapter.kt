/*
 * Lists shop categories with holders built by the menu controller's shop template, which also
 * receives the isInternalCategory flag given at construction. addAll replaces all categories and
 * redraws every row, and isEmpty lets callers check whether any category is loaded.
 */
package com.ralvevex.app13828.recycler.adapter.shop

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.shop.ShopCategoryModel
import com.ralvevex.app13828.recycler.holder.shop.category.BaseShopCategoryViewHolder

class ShopCategoryAdapter(
    private val menuController: MenuController,
    private val isInternalCategory: Boolean
) : RecyclerView.Adapter<BaseShopCategoryViewHolder>() {
    private val list = arrayListOf<ShopCategoryModel>()

    /**
     * Checks the same list that getItemCount counts.
     */
    fun isEmpty() = list.isEmpty()

    /**
     * The list is cleared first, so each call replaces the previous categories.
     */
    fun addAll(categories: List<ShopCategoryModel>) = list.run {
        clear()
        addAll(categories)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseShopCategoryViewHolder {
        val template = menuController.shopTemplate
        val inflater = LayoutInflater.from(parent.context)
        return template.getShopCategoriesViewHolder(inflater, parent, menuController, isInternalCategory)
    }

    override fun onBindViewHolder(holder: BaseShopCategoryViewHolder, position: Int) {
        holder.bind(list.get(position))
    }

    override fun getItemCount(): Int = list.size
}
