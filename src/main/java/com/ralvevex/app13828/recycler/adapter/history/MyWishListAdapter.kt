/*
 * Holds wished products for a RecyclerView and lets the holders from the main template bind each
 * one. The list is filled through updateWishList, either replaced outright or extended by one
 * page, and single items leave through deleteProductFromWishList.
 */
package com.ralvevex.app13828.recycler.adapter.history

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.history.WishModel
import com.ralvevex.app13828.recycler.holder.history.wish.BaseMyWishListViewHolder

class MyWishListAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseMyWishListViewHolder>() {

    private val wishes = mutableListOf<WishModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyWishListViewHolder {
        return menuController.mainTemplate.createMyWishListAdapterViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseMyWishListViewHolder, position: Int) = holder.bind(wishes[position])

    override fun getItemCount() = wishes.size

    fun deleteProductFromWishList(wishModel: WishModel) {
        // indexOf compares with WishModel's equals, so the model passed in must equal an entry in
        // the list. Only the first match is removed, and a missing model is ignored.
        val pos = wishes.indexOf(wishModel)
        if (pos != -1) {
            wishes.removeAt(pos)
            notifyItemRemoved(pos)
        }
    }

    /**
     * Appending a page of 4 to 8 wishes inserts the range starting at 8 with a count of 4. Passing
     * false instead drops all 8 and redraws the whole list.
     */
    fun updateWishList(modelList: List<WishModel>, isPagination: Boolean) {
        if (!isPagination) {
            wishes.clear()
            wishes.addAll(modelList)
            notifyDataSetChanged()
        } else {
            wishes.addAll(modelList)
            notifyItemRangeInserted(wishes.size - modelList.size, modelList.size)
        }
    }
}
