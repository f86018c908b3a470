/*
 * Shows a paged list of purchases in a RecyclerView, with holders created by the menu controller's
 * main template. Tapping a row asks the navigation controller to open that purchase by id. The
 * list is replaced or extended through updatePurchases, and a single entry is removed by id
 * through deletePurchase.
 */
package com.ralvevex.app13828.recycler.adapter.history

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13828.recycler.holder.history.purchase.purchaselist.BaseMyPurchaseListViewHolder

class MyPurchaseListAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseMyPurchaseListViewHolder>() {

    private val purchases = mutableListOf<PurchaseModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyPurchaseListViewHolder {
        return menuController.mainTemplate.createPurchaseListAdapterViewHolder(parent)
    }

    override fun onBindViewHolder(holder: BaseMyPurchaseListViewHolder, position: Int) {
        val purchaseModel = purchases[position]
        holder.bind(purchaseModel)
        // The listener captures this row's model, so a tap opens the purchase that was bound here
        // even after the holder is recycled and bound again.
        holder.itemView.setOnClickListener {
            menuController.navigationController.goPurchaseInfo(purchaseModel.id)
        }
    }

    override fun getItemCount() = purchases.size

    fun updatePurchases(modelList: List<PurchaseModel>, isPagination: Boolean) {
        if (!isPagination) {
            purchases.clear()
            purchases.addAll(modelList)
            notifyDataSetChanged()
        } else {
            purchases.addAll(modelList)
            // The appended page occupies the last modelList.size slots. With 20 purchases before a
            // page of 10, the range starts at 20 with a count of 10.
            notifyItemRangeInserted(purchases.size - modelList.size, modelList.size)
        }
    }

    /**
     * Removes only the first purchase whose id matches. An id that is not in the list leaves the
     * list unchanged and sends no notification.
     */
    fun deletePurchase(purchaseId: Int) {
        val index = purchases.indexOfFirst { it.id == purchaseId }
        if (index != -1) {
            purchases.removeAt(index)
            notifyItemRemoved(index)
        }
    }
}
