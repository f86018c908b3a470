/*
 * Shows the shopping cart as a list with a running total, and feeds wish-list toggles and
 * component removals back into it. onViewCreated builds the presenter, takes the cart list from
 * the cart manager, styles the checkout and empty-state buttons through the shop template and
 * fills the recycler. The same list object backs both the adapter and the total, so update()
 * refreshes both after a change. Event-bus events reach it only between onStart and onStop, and
 * subclasses supply the layout, the title target and the empty-state view.
 */
package com.ralvevex.app13828.fragment.shop.mycart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuActivity
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app13828.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.recycler.adapter.shop.cart.CartProductAdapter
import com.ralvevex.app13828.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13828.util.formatPrice
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.toast.showErrorToast

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseCartFragment : BaseFragment(), CartContract.View {

    companion object {
        val TAG: String = BaseCartFragment::class.java.simpleName
    }

    /**
     * The navigation drawer is disabled while the cart is shown.
     */
    override fun isDrawerEnabled() = false

    /**
     * Bound by id from the inflated layout, so these may be touched only after onCreateView has
     * returned a view.
     */
    private val recycler: RecyclerView by view(R.id.my_cart_recycler)
    private val totalPriceView: TextView by view(R.id.total_price)
    /**
     * Protected so subclasses can hide the button in their empty state.
     */
    protected val checkout: Button by view(R.id.checkout)
    private val continueShoppingBtn: Button by view(R.id.continue_shopping_btn)

    private lateinit var recyclerAdapter: CartProductAdapter
    private lateinit var presenter: CartContract.Presenter
    /**
     * Taken from the cart manager in onViewCreated and handed to the adapter; the total is summed
     * from this same object.
     */
    private lateinit var cart: ArrayList<ProductModel>
    /**
     * Set in onCreate by casting the host activity, so this fragment must be hosted by a
     * MenuActivity or the cast throws ClassCastException.
     */
    protected lateinit var menuController: MenuController

    /**
     * The layout inflated by onCreateView; it must contain every id bound above.
     */
    protected abstract val layoutId: Int

    protected abstract fun setTitle(title: String)

    protected abstract fun showEmptyView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")

        // The presenter and cart must exist before initRecycler and setTotalPrice read them.
        presenter = CartPresenter(this, menuController)
        cart = menuController.productCartManager.cart()
        Timber.d("onViewCreated, cart %s", cart)
        // With no animator, notifyDataSetChanged rebinds rows without change animations.
        recycler.itemAnimator = null

        val shopTemplate = menuController.shopTemplate
        shopTemplate.initCartCheckoutButton(activity!!, checkout, menuController)
        shopTemplate.initCartEmptyLayout(activity!!, continueShoppingBtn, menuController)

        // Set after the shop template calls; a View keeps one click listener, so these replace any
        // set there.
        checkout.setOnClickListener { menuController.navigationController.goFinalize() }
        continueShoppingBtn.setOnClickListener { menuController.navigationController.goShopCategory() }

        initRecycler()
        setTotalPrice()
    }

    private fun initRecycler() {
        // The lambda lets the adapter trigger update() so the total and empty state follow its
        // changes.
        recyclerAdapter = CartProductAdapter(cart, menuController) { update() }
        recycler.adapter = recyclerAdapter
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        // The dimension comes back as a float pixel value and is truncated to an int for the
        // spacing.
        recycler.addItemDecoration(SpaceAfterItemsDecoration(recycler.resources.getDimension(getBottomPaddingRes()).toInt()))
    }

    protected open fun getBottomPaddingRes() = R.dimen.cart_recycler_item_bottom_space

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop so events are not delivered to a stopped fragment.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        showEmptyIfNeed()
        val title = getString(R.string.MY_CART)
        setTitle(title)
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only ever shows the empty view; nothing here hides it again when items return.
     */
    private fun showEmptyIfNeed() {
        if (cart.isEmpty()) {
            Timber.d("showEmptyIfNeed, cart is empty")
            showEmptyView()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        Timber.d("onPrepareOptionsMenu")
        // Hides the host activity's menu group while the cart is visible.
        menu.setGroupVisible(R.id.group_menu_activity, false)
    }

    /**
     * Re-checks the empty state, recomputes the total, then rebinds every row.
     */
    fun update() {
        showEmptyIfNeed()
        setTotalPrice()
        recyclerAdapter.notifyDataSetChanged()
    }

    /**
     * The format gets the count as text, the plural word chosen for that count, and the formatted
     * total; with 3 items the ITEM plural is resolved for quantity 3.
     */
    private fun setTotalPrice() {
        val length = cart.size
        totalPriceView.text = String.format(
                getString(R.string.TOTAL_PRODUCT_PRICE),
                length.toString(),
                resources.getQuantityString(R.plurals.ITEM, length),
                formatPrice(menuController.currency, calcTotalPrice()))
    }

    /**
     * Sums each product's totalPrice for the current currency id; an empty cart gives 0.0, and
     * products at 2.5 and 4.0 give 6.5.
     */
    private fun calcTotalPrice(): Double {
        var totalPrice = 0.0
        cart.forEach { product -> totalPrice += product.totalPrice(menuController.currency.id) }
        return totalPrice
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        // Requires the fragment to be attached, since context!! throws otherwise.
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * Flips the flag on every cart entry with that id, so duplicate entries all change together.
     */
    override fun toggleWishListButton(productId: Int) {
        cart
            .filter { it.id == productId }
            .forEach { it.setWished(!it.isWished()) }
        recyclerAdapter.notifyDataSetChanged()
    }

    /**
     * Delivered on the main thread, so list and adapter updates run on the UI thread. The flag is
     * read before flipping: a wished product becomes unwished and removal is requested; otherwise
     * it becomes wished and addition is requested.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishClickedEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishClickedEventReceived")
        val product = event.product
        val isWished = product.isWished()
        cart
            .filter { it.id == product.id }
            .forEach { it.setWished(!isWished) }
        recyclerAdapter.notifyDataSetChanged()

        if (isWished) {
            presenter.requestRemoveFromWishList(product.id)
        } else {
            presenter.requestAddToWishList(product.id)
        }
    }

    /**
     * Both product and component must be non-null or the !! throws; update() then refreshes the
     * total and rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCartSubProductRemovedEventReceived(event: CartComponentRemovedEvent) {
        val productCartManager = menuController.productCartManager
        productCartManager.removeComponent(event.product!!, event.component!!)
        update()
    }

}
