/*
 * Lets the shop flow reuse the base adapter's list, selection and click handling, with the row
 * holders built by shopTemplate.
 */
package com.ralvevex.app13828.recycler.adapter.payment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.recycler.holder.payment.BasePaymentTypeViewHolder

class ShopPaymentTypeAdapter(menuController: MenuController,
                             onPaymentTypeClickListener: (paymentTypeIndex: Int) -> Unit)
    : BasePaymentTypeAdapter(menuController, onPaymentTypeClickListener) {

    /**
     * The second argument is the view type and is not used. shopTemplate receives an inflater
     * taken from the parent's context, together with the parent itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): BasePaymentTypeViewHolder {
        return menuController.shopTemplate.createPaymentTypeViewHolder(
            LayoutInflater.from(viewGroup.context), viewGroup, menuController)
    }
}
