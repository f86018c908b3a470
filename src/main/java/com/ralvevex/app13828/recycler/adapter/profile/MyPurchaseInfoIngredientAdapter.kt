/*
 * setModelList replaces the held components with the given ones and redraws every row. Each row is
 * inflated from the template's purchase ingredient layout, and its holder receives the menu
 * controller and then one PurchaseAppProduct.
 */
package com.ralvevex.app13828.recycler.adapter.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.history.PurchaseAppProduct
import com.ralvevex.app13828.recycler.holder.profile.MyPurchaseInfoIngredientViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

/**
 * The components (ingredients) bought with one product of a purchase.
 */
class MyPurchaseInfoIngredientAdapter(private val menuController: MenuController) : RecyclerView.Adapter<MyPurchaseInfoIngredientViewHolder>() {

    /**
     * Only setModelList changes this list, clearing it before copying.
     */
    private val ingredients = mutableListOf<PurchaseAppProduct>()

    /**
     * A null list clears the rows just as an empty one would; in both cases every row is redrawn.
     */
    fun setModelList(ingredients: List<PurchaseAppProduct>?) {
        this.ingredients.clear()
        ingredients?.let { this.ingredients.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * The layout id is read from the current main template for each new row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyPurchaseInfoIngredientViewHolder =
            MyPurchaseInfoIngredientViewHolder(parent.inflate(menuController.mainTemplate.purchaseInfoProductIngredientLayoutId), menuController)

    override fun onBindViewHolder(holder: MyPurchaseInfoIngredientViewHolder, position: Int) {
        holder.bindModel(ingredients[position])
    }

    override fun getItemCount(): Int = ingredients.size
}
