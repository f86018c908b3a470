/*
 * Shows cart products in a RecyclerView over a fixed list given at construction. The shop template
 * in MenuController creates every holder and its layout, and it also receives the update callback
 * to pass on.
 */
package com.ralvevex.app13828.recycler.adapter.shop.cart

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.recycler.holder.shop.cart.BaseCartViewHolder

class CartProductAdapter(
        private val list: List<ProductModel>,
        private val menuController: MenuController,
        private val onUpdateListener: () -> Unit) : RecyclerView.Adapter<BaseCartViewHolder>() {

    /**
     * No view types are defined here, so every row is created by this same template call with the
     * adapter's inflater.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCartViewHolder {
        return with(LayoutInflater.from(parent.context)) {
            menuController.shopTemplate.createCartViewHolder(this, parent, menuController, onUpdateListener)
        }
    }

    override fun onBindViewHolder(holder: BaseCartViewHolder, position: Int) = holder.bind(list[position])

    override fun getItemCount(): Int = list.size
}
