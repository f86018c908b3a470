/*
 * Caches the loyalty row's description and value text views once at construction, so each bind
 * only copies the model's discount description and discount value into them.
 */
package com.ralvevex.app13828.recycler.holder.loyalty

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.account.MyLoyaltyModel

class ProfileLoyaltyViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val loyaltyDescriptionView: TextView = root.findViewById(R.id.loyalty_description)
    private val loyaltyValueView: TextView = root.findViewById(R.id.loyalty_value)

    /**
     * Both texts are overwritten on every call, so a recycled row shows only the latest model.
     */
    fun bind(model: MyLoyaltyModel) {
        loyaltyDescriptionView.text = model.discountDescription
        loyaltyValueView.text = model.discountValue
    }
}
