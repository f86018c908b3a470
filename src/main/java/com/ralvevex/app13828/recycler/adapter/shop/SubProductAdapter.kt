/*
 * Lists the components of one product that is held by reference, so rows read product.components
 * directly each time they are bound. Each holder also gets the product and the controller.
 * updateSubProductFreeState sets every component's free flag using the controller's currency id,
 * then redraws every row.
 */
package com.ralvevex.app13828.recycler.adapter.shop

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.shop.productdetails.component.Component
import com.ralvevex.app13828.model.shop.productdetails.component.setIsFree
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.recycler.holder.shop.SubProductViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

class SubProductAdapter(private val product: ProductModel,
                        private val menuController: MenuController)
    : RecyclerView.Adapter<SubProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            SubProductViewHolder(parent.inflate(menuController.shopTemplate.productIngredientsItemLayoutId), product, menuController)

    override fun onBindViewHolder(holder: SubProductViewHolder, position: Int) {
        holder.bind(product.components[position])
    }

    override fun getItemCount() = product.components.size

    /**
     * The same flag goes to all components. An empty component list changes nothing, but the rows
     * are still redrawn.
     */
    fun updateSubProductFreeState(isFree: Boolean) {
        product.components.forEach { component: Component ->
            component.setIsFree(isFree, menuController.currency.id)
        }
        notifyDataSetChanged()
    }
}
