/*
 * Lists the sub-products of one product passed in the arguments and shows how many free components
 * remain. Pressing add-to-cart opens the shop template's shopping dialog. The dialog's choices
 * come back as EventBus events, received only while the fragment is started. Each of those
 * handlers, and the FinishAddProductEvent handler, fills the picked sub-products into the product
 * and adds it to the cart. The two dialog handlers then go to the home page and on to the shop
 * categories or the cart. UpdateFreeCounterEvent recomputes the counter. Subclasses give the
 * layout, menu and toolbar title, and may change the item spacing and counter text.
 */
package com.ralvevex.app13828.fragment.shop.subproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuActivity
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13828.model.eventbus.shop.FinishAddProductEvent
import com.ralvevex.app13828.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app13828.model.eventbus.shop.UpdateFreeCounterEvent
import com.ralvevex.app13828.model.shop.GoToCartEvent
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.model.shop.productdetails.product.availableFreeComponents
import com.ralvevex.app13828.model.shop.productdetails.product.fillPickedSubProducts
import com.ralvevex.app13828.recycler.OnUpdateListener
import com.ralvevex.app13828.recycler.adapter.shop.SubProductAdapter
import com.ralvevex.app13828.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13828.util.preventMultipleClick
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.extension.android.gone
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseIngredientsListFragment : Fragment(), View.OnClickListener, OnUpdateListener, OnDrawerOptionEnabled {

    protected lateinit var menuController: MenuController

    private val freeCounterTv by view<TextView>(R.id.free_counter_text)
    private val recycler by view<RecyclerView>(R.id.sub_product_recycler)
    protected val addToCartBtn by view<Button>(R.id.add_to_cart_btn)

    private lateinit var recyclerAdapter: SubProductAdapter
    /**
     * Read from the arguments in onViewCreated under PRODUCT_EXTRA, the same key
     * getArgumentsBundle writes.
     */
    private lateinit var product: ProductModel

    @get:LayoutRes
    protected abstract val layoutId: Int

    @get:MenuRes
    protected abstract val menuLayoutId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")

        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        // The cast throws if the arguments or the PRODUCT_EXTRA entry are missing, so every
        // instance needs a bundle built by getArgumentsBundle.
        product = arguments?.getParcelable<ProductModel>(PRODUCT_EXTRA) as ProductModel
        // Must run before updateSubCategoryFreeCounter, which uses the lateinit recyclerAdapter.
        initRecycler()

        val appSettings = menuController.appConfigStorage.appSettings
        // The button is hidden when prices are hidden or the shop works as a catalog. Its listener
        // is still attached.
        if (appSettings.isPricesHidden || appSettings.isShopAsCatalog) {
            addToCartBtn.gone()
        }
        addToCartBtn.setOnClickListener(this)
        updateSubCategoryFreeCounter()
    }

    override fun onStart() {
        super.onStart()

        val eventBus = EventBus.getDefault()
        // Registered only between onStart and onStop, so events posted while the fragment is
        // stopped are not delivered here.
        eventBus.register(this)
    }

    override fun onStop() {
        super.onStop()

        val eventBus = EventBus.getDefault()
        eventBus.unregister(this)
    }

    private fun initRecycler() {
        recyclerAdapter = SubProductAdapter(product, menuController)
        recycler.adapter = recyclerAdapter
        with(recycler) {
            layoutManager = LinearLayoutManager(context)
            // If a subclass returns null, no decoration is added.
            createIngredientItemDecoration()?.also(this@with::addItemDecoration)
        }
    }

    @CallSuper
    protected open fun createIngredientItemDecoration(): RecyclerView.ItemDecoration? {
        return SpaceAfterItemsDecoration(resources.getDimension(R.dimen.cart_recycler_item_bottom_space).toInt())
    }

    private fun updateSubCategoryFreeCounter() {
        Timber.d("updateSubCategoryFreeCounter")

        // Example: if numberOfFreeComponents is 3 and 2 remain, the counter shows and the adapter
        // marks items free. With 0 remaining, the counter hides and the free state is off. If more
        // remain than numberOfFreeComponents, the counter shows but the free state is off.
        val availableFreeElements = availableFreeComponents(product)
        freeCounterTv.text = getFreeCounterText(availableFreeElements)
        freeCounterTv.visibleIf(availableFreeElements > 0)

        val showFreeIngredients = availableFreeElements > 0 && availableFreeElements <= product.numberOfFreeComponents
        recyclerAdapter.updateSubProductFreeState(showFreeIngredients)
    }

    protected open fun getFreeCounterText(freeElements: Int): CharSequence {
        return getString(R.string.SUB_PRODUCT_FREE_COUNTER, freeElements)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        setToolbarTitle(getString(R.string.INGREDIENTS))
    }

    override fun update() {
        Timber.d("onActionButtonClicked")

        // Posted to the recycler's queue, so the full refresh runs after the current call returns
        // rather than inside it.
        recycler.post { recyclerAdapter.notifyDataSetChanged() }
    }

    override fun onClick(v: View) {
        Timber.d("onClick")
        // Guards the button against repeated taps before the dialog opens.
        preventMultipleClick(v)

        // The shop template decides which dialog subclass is shown. Using childFragmentManager
        // ties the dialog to this fragment.
        menuController.shopTemplate.createShoppingDialogFragment()
                .show(childFragmentManager, BaseShoppingDialogFragment.TAG)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoShopCategoriesEvent(event: GoToShopCategoriesEvent) {
        // The product is added to the cart before navigation replaces this screen.
        performAddProduct()
        with(menuController.navigationController) {
            goHomePage()
            goShopCategory()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToCartEvent(event: GoToCartEvent) {
        performAddProduct()
        with(menuController.navigationController) {
            goHomePage()
            goMyCart()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateFreeCounterEvent(event: UpdateFreeCounterEvent) {
        updateSubCategoryFreeCounter()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishAddProductEvent(event: FinishAddProductEvent) {
        performAddProduct()
    }

    private fun performAddProduct() {
        // Copies the picked sub-products into the product so the cart receives the current
        // selection.
        product.fillPickedSubProducts()
        val productCartManager = menuController.productCartManager
        productCartManager.addProduct(product)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val productCartManager = menuController.productCartManager
        // Refreshes the cart counter in the menu each time the options menu is prepared.
        productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    protected abstract fun setToolbarTitle(title: String)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(menuLayoutId, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun isDrawerEnabled(): Boolean {
        // The navigation drawer is disabled on this screen.
        return false
    }

    protected fun getArgumentsBundle(productModel: ProductModel): Bundle {
        // Counterpart of the read in onViewCreated. Subclass factories should pass this bundle as
        // the fragment's arguments.
        return Bundle().apply { putParcelable(PRODUCT_EXTRA, productModel) }
    }

    companion object {

        private const val PRODUCT_EXTRA = "PRODUCT_EXTRA"
    }
}
