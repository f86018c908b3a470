/*
 * Shows a list of MyLoyaltyModel rows. setLoyalties copies the given items into the adapter's own
 * list and refreshes. Each row is inflated from item_my_loyalty and bound by a
 * ProfileLoyaltyViewHolder, which also receives the MenuController.
 */
package com.ralvevex.app13828.recycler.adapter.loyalty

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.account.MyLoyaltyModel
import com.ralvevex.app13828.recycler.holder.loyalty.ProfileLoyaltyViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

class ProfileLoyaltyAdapter(private val menuController: MenuController) :
    RecyclerView.Adapter<ProfileLoyaltyViewHolder>() {

    private val loyalties = mutableListOf<MyLoyaltyModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileLoyaltyViewHolder {
        return ProfileLoyaltyViewHolder(parent.inflate(R.layout.item_my_loyalty), menuController)
    }

    override fun onBindViewHolder(holder: ProfileLoyaltyViewHolder, position: Int) {
        holder.bind(loyalties[position])
    }

    override fun getItemCount(): Int {
        return loyalties.size
    }

    /**
     * Replaces the items rather than appending them. The old items are cleared first, so an empty
     * list empties the view, and notifyDataSetChanged rebinds every row.
     */
    fun setLoyalties(modelList: List<MyLoyaltyModel>) {
        loyalties.clear()
        loyalties.addAll(modelList)
        notifyDataSetChanged()
    }
}
