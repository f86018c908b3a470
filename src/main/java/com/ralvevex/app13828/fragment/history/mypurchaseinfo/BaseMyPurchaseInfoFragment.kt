/*
 * Shows one purchase: its id, order date, product list, shipping, discount and total price.
 * Subclasses supply the layout, divider, text resources, price text and toolbar. The purchase id
 * arrives in the arguments bundle made by getArgumentsBundle. onViewCreated sets up the toolbar
 * and list, then creates a BaseMyPurchaseInfoPresenter on the host's account repository and
 * requests that purchase. The result comes back through onPurchaseReceived, which flips the
 * ViewFlipper to the content child and fills the views, or through showErrorToast.
 */
package com.ralvevex.app13828.fragment.history.mypurchaseinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.model.settings.Currency
import com.ralvevex.app13828.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13828.recycler.adapter.profile.MyPurchaseInfoProductAdapter
import com.ralvevex.app13828.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13828.util.formatPrice
import com.ralvevex.app13828.util.getDefaultDate
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.toast.showErrorToast
import timber.log.Timber

abstract class BaseMyPurchaseInfoFragment : BaseFragment(), BaseMyPurchaseInfoContract.View {

    private lateinit var recyclerAdapter: MyPurchaseInfoProductAdapter

    private lateinit var presenter: BaseMyPurchaseInfoContract.Presenter

    /**
     * Set in onAttach from the host activity, which must implement MenuController; subclasses can
     * use it only after attach.
     */
    protected lateinit var menuController: MenuController

    private val purchaseId: TextView by view(R.id.purchase_id)
    private val purchaseDate: TextView by view(R.id.purchase_date)
    private val recycler: RecyclerView by view(R.id.purchase_recycler)
    private val totalPrice: TextView by view(R.id.purchase_total_price)
    private val shippingPrice: TextView by view(R.id.shipping_price)
    private val discountAmount: TextView by view(R.id.discount_amount)
    private val viewFlipper: ViewFlipper by view(R.id.view_flipper)

    protected val toolbar: Toolbar by view(R.id.toolbar)

    companion object {

        // Built from the base class, so every subclass shares this same tag value.
        val TAG: String = BaseMyPurchaseInfoFragment::class.java.simpleName

        // Index of the ViewFlipper page that holds the purchase views.
        private const val CONTENT_CHILD = 1

        protected const val PURCHASE_ID_EXTRA = "PURCHASE_ID_EXTRA"

        // Callers attach this bundle to the fragment before showing it; for example,
        // getArgumentsBundle(42) stores 42 under PURCHASE_ID_EXTRA for onViewCreated to read.
        fun getArgumentsBundle(purchaseId: Int): Bundle = Bundle().apply {
            putInt(PURCHASE_ID_EXTRA, purchaseId)
        }
    }

    override fun getPresenter(): BaseMyPurchaseInfoContract.Presenter = presenter

    override fun isDrawerEnabled(): Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        // Arguments must be set, or the !! throws; a bundle without the key yields 0 as the id,
        // and that 0 is still sent to the presenter.
        val prodId = arguments!!.getInt(PURCHASE_ID_EXTRA)

        initToolbar()
        initRecycler()

        // The presenter is made only after the toolbar and adapter exist, so its callbacks can
        // fill them.
        presenter = BaseMyPurchaseInfoPresenter(this, menuController.myAccountRepository)
        presenter.requestPurchaseProduct(prodId)
    }

    private fun initRecycler(): RecyclerView {
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(recycler.context, getDrawableDividerId())))
        recyclerAdapter = MyPurchaseInfoProductAdapter(menuController)
        recycler.adapter = recyclerAdapter
        return recycler
    }

    /**
     * Subclasses may override this to add content; an override that skips super leaves the list
     * and price views unfilled.
     */
    protected open fun initContent(model: PurchaseModel) {
        visible(recycler)

        // The order id and date strings are format resources that take the id and the formatted
        // order date as their argument.
        purchaseId.text = getString(getOrderIdStringRes(), model.id)
        purchaseDate.text = getString(getOrderDateStringRes(), getDefaultDate(model.orderedDate))
        recyclerAdapter.setModelList(model.products)

        val currency = model.currency
        // Shipping and discount text come from the subclass; the total is formatted with the same
        // currency.
        shippingPrice.text = getShipmentPrice(model, currency)
        discountAmount.text = getDiscountAmount(model, currency)
        totalPrice.text = formatPrice(currency, model.price)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Runs on every resume, so the title is set again each time the user returns to this
        // screen.
        setToolbarTitle(getString(R.string.YOUR_PURCHASE_TITLE))
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        viewFlipper.displayedChild = 1
        // Needs an attached context; after detach the !! throws.
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun onPurchaseReceived(model: PurchaseModel) {
        viewFlipper.displayedChild = CONTENT_CHILD
        initContent(model)
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun getDrawableDividerId(): Int

    protected abstract fun getOrderIdStringRes(): Int

    protected abstract fun getOrderDateStringRes(): Int

    protected abstract fun getShipmentPrice(model: PurchaseModel, currency: Currency): String

    protected abstract fun getDiscountAmount(model: PurchaseModel, currency: Currency): String

    protected abstract fun setToolbarTitle(title: String?)

    protected abstract fun initToolbar()
}
