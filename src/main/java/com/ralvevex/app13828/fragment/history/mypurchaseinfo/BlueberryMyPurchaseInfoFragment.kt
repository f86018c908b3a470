/*
 * Gives the purchase detail screen its Blueberry look by overriding hooks of
 * BaseMyPurchaseInfoFragment: the layout, the divider drawable, the toolbar and status bar setup,
 * and the string resources for order date and id. After the base content is filled in, one summary
 * line joins the item count and the formatted total. Shipment and discount prices are wrapped in
 * labelled strings.
 */
package com.ralvevex.app13828.fragment.history.mypurchaseinfo

import android.view.View
import android.widget.TextView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.settings.Currency
import com.ralvevex.app13828.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13828.util.formatPrice
import com.ralvevex.app13828.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13828.util.extension.android.view

class BlueberryMyPurchaseInfoFragment : BaseMyPurchaseInfoFragment() {

    private val statusBar: View by view(R.id.status_bar_view)
    private val purchaseTotalInfo: TextView by view(R.id.purchase_total_info)

    override fun initToolbar() = initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

    override fun setToolbarTitle(title: String?) {
        // A null title is assigned as it is, while the Substance variant skips a null title.
        toolbar.title = title
    }

    override fun initContent(model: PurchaseModel) {
        super.initContent(model)
        val purchaseProductsAmount = model.products.size
        // The count is the size of the products list and picks both the plural form and its
        // number. For example, three products give the plural text for 3, which is passed with the
        // formatted total into TOTAL_PURCHASE_INFO.
        purchaseTotalInfo.text = getString(R.string.TOTAL_PURCHASE_INFO,
                resources.getQuantityString(R.plurals.QUANTITY_ITEM, purchaseProductsAmount, purchaseProductsAmount),
                formatPrice(model.currency, model.price))
    }

    override fun getShipmentPrice(model: PurchaseModel, currency: Currency): String = getString(R.string.SHIPPING_WITH_TEXT,
            formatPrice(currency, model.shipmentPrice))

    override fun getDiscountAmount(model: PurchaseModel, currency: Currency): String = getString(R.string.DISCOUNT_WITH_TEXT,
            formatPrice(currency, model.discount))

    override fun getDrawableDividerId(): Int = R.drawable.recycler_profile_line_divider_blueberry

    override fun getLayoutId(): Int = R.layout.fragment_my_purchase_info_blueberry

    override fun getOrderDateStringRes(): Int = R.string.ORDER_DATE_WITH_TEXT

    override fun getOrderIdStringRes(): Int = R.string.ORDER_ID_WITH_NUMBER

    companion object {
        fun newInstance(purchaseId: Int) = BlueberryMyPurchaseInfoFragment().apply {
            arguments = getArgumentsBundle(purchaseId)
        }
    }
}
