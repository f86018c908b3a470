/*
 * Gives the purchase detail screen its Substance look by overriding hooks of
 * BaseMyPurchaseInfoFragment: the layout, the divider drawable, the SubstanceToolbarLayout setup,
 * and shorter string resources for date and id. After the base content is filled in, the item
 * count and the total price go into two separate text views. Shipment and discount are returned as
 * bare formatted prices with no label.
 */
package com.ralvevex.app13828.fragment.history.mypurchaseinfo

import android.widget.TextView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.settings.Currency
import com.ralvevex.app13828.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13828.util.formatPrice
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.view.substance.SubstanceToolbarLayout

class SubstanceMyPurchaseInfoFragment : BaseMyPurchaseInfoFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val productsCount: TextView by view(R.id.products_count)
    private val purchasePrice: TextView by view(R.id.purchase_price)

    override fun initToolbar() = initSubstanceToolbar(menuController, substanceToolbar, toolbar)

    override fun setToolbarTitle(title: String?) {
        // A null title leaves the current toolbar title unchanged.
        title?.let { substanceToolbar.setTitle(title) }
    }

    override fun initContent(model: PurchaseModel) {
        super.initContent(model)
        val purchaseProductsAmount = model.products.size
        // The plural form is picked from the size of the products list, and the same number fills
        // the placeholder, so two products give the plural text for 2.
        productsCount.text = resources.getQuantityString(R.plurals.QUANTITY_ITEM, purchaseProductsAmount, purchaseProductsAmount)
        purchasePrice.text = formatPrice(model.currency, model.price)
    }

    override fun getShipmentPrice(model: PurchaseModel, currency: Currency): String = formatPrice(currency, model.shipmentPrice)

    override fun getDiscountAmount(model: PurchaseModel, currency: Currency): String = formatPrice(currency, model.discount)

    override fun getDrawableDividerId(): Int = R.drawable.recycler_profile_line_divider_substance

    override fun getLayoutId(): Int = R.layout.fragment_my_purchase_info_substance

    override fun getOrderDateStringRes(): Int = R.string.DATE_WITH_TEXT

    override fun getOrderIdStringRes(): Int = R.string.ID_WITH_NUMBER

    companion object {
        fun newInstance(purchaseId: Int) = SubstanceMyPurchaseInfoFragment().apply {
            arguments = getArgumentsBundle(purchaseId)
        }
    }
}
