/*
 * setModelList replaces the held products and redraws every row. Creating a row is left entirely
 * to the main template's factory method, and binding passes each product to whichever holder that
 * method returned.
 */
package com.ralvevex.app13828.recycler.adapter.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.history.PurchaseAppProduct
import com.ralvevex.app13828.recycler.holder.history.purchase.purchaseinfoproduct.BaseMyPurchaseInfoProductViewHolder

/**
 * The products of one purchase, each drawn by the holder of the current main template.
 */
class MyPurchaseInfoProductAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseMyPurchaseInfoProductViewHolder>() {

    /**
     * Only setModelList changes this list, clearing it before copying.
     */
    private val products = mutableListOf<PurchaseAppProduct>()

    /**
     * A null list shows nothing, and every row is redrawn either way.
     */
    fun setModelList(products: List<PurchaseAppProduct>?) {
        this.products.clear()
        products?.let { this.products.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * mainTemplate is read each time a holder is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyPurchaseInfoProductViewHolder =
            menuController.mainTemplate.createMyPurchaseInfoProductAdapterViewHolder(parent, menuController)

    override fun onBindViewHolder(holder: BaseMyPurchaseInfoProductViewHolder, position: Int) {
        holder.bindModel(products[position])
    }

    override fun getItemCount(): Int = products.size
}
