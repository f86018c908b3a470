/*
 * Extends the product row with a second price view for the discounted price. The override of
 * initContent runs the base binding and then shows or hides that view.
 */
package com.ralvevex.app13828.recycler.holder.history.purchase.purchaseinfoproduct

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.history.PurchaseAppProduct
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.visible

class SubstanceMyPurchaseInfoProductViewHolder(root: View, menuController: MenuController) : BaseMyPurchaseInfoProductViewHolder(root, menuController) {

    private val productPriceWithDiscount: TextView = root.findViewById(R.id.product_price_with_discount)

    /**
     * Visibility is widened to public. The base result is dropped and Unit is returned.
     */
    public override fun initContent(product: PurchaseAppProduct): Any {
        initDiscountContent(product)
        return Unit
    }

    protected fun initDiscountContent(model: PurchaseAppProduct) {
        super.initContent(model)
        // For example, price 10 and priceWithDiscount 8 show struck-through "8" written with
        // toString, not formatPrice. Equal values hide the view. The strike-through flag is only
        // ever added here.
        if (model.price != model.priceWithDiscount) {
            productPriceWithDiscount.visible()
            productPriceWithDiscount.text = model.priceWithDiscount.toString()
            productPriceWithDiscount.paintFlags = productPriceWithDiscount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            productPriceWithDiscount.gone()
        }
    }
}
