/*
 * Shows a cart item's components in a RecyclerView over a fixed list given at construction. Each
 * row is an IngredientCartViewHolder that gets the MenuController and the same removal-event
 * builder instance as every other row.
 */
package com.ralvevex.app13828.recycler.adapter.shop.cart

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app13828.model.shop.productdetails.component.Component
import com.ralvevex.app13828.recycler.holder.shop.ingredient.IngredientCartViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

class CartSubProductAdapter(
        private val components: List<Component>,
        private val menuController: MenuController,
        private val cartSubProductRemovedBuilder: CartComponentRemovedEvent.Builder
) : RecyclerView.Adapter<IngredientCartViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IngredientCartViewHolder {
        // The layout id is read from the shop template each time a holder is created, not stored
        // in the adapter.
        val cartItemId = menuController.shopTemplate.ingredientCartItemLayoutId
        return IngredientCartViewHolder(parent.inflate(cartItemId), menuController, cartSubProductRemovedBuilder)
    }

    override fun onBindViewHolder(holder: IngredientCartViewHolder, position: Int) = holder.bind(components[position])

    override fun getItemCount(): Int = components.size
}
