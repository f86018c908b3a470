/*
 * Shows one shop category's products in a paged, pull-to-refresh list that can be narrowed by a
 * search field, and keeps wish-list flags in step through EventBus. onAttach takes the
 * MenuController and onCreate builds the adapter from it. onViewCreated reads the category
 * argument, creates the presenter and asks for the first page. Each presenter callback clears the
 * loading flag, updates the adapter and calls syncUiState, which picks one of four UiState values
 * from the adapter's contents and filter. Subclasses supply the layout manager, the last fully
 * visible position, the toolbar, the title and the menu resource.
 */
package com.ralvevex.app13828.fragment.shop.productlist

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.BasePaginationListFragment
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.eventbus.chat.ShowMenuEvent
import com.ralvevex.app13828.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13828.model.shop.ShopCategoryModel
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13828.util.extension.android.castActivity
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.hideKeyboard
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.initLogo
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.view.AnimatedSearchView
import com.ralvevex.app13828.view.BrandPlaceholderView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * initRecycler casts childLayoutManager to LinearLayoutManager, so a subclass must return a
 * LinearLayoutManager or a subclass of it, such as GridLayoutManager.
 */
abstract class BaseProductListFragment : BasePaginationListFragment(), ProductListContract.View {

    companion object {
        val TAG: String = BaseProductListFragment::class.java.simpleName

        private const val CATEGORY_EXTRA = "CATEGORY_EXTRA"

        const val SPAN_COUNT = 2
    }

    /**
     * Chosen by calculateUiState and applied by syncUiWithCurrentState, which sets which views are
     * visible.
     */
    enum class UiState {
        SHOW_LIST,
        SHOW_FILTERED_LIST,
        SHOW_BRAND,
        SHOW_EMPTY
    }

    protected lateinit var menuController: MenuController
    protected val toolbar: Toolbar by view(R.id.app_bar_view)
    protected val recyclerView: RecyclerView by view(R.id.recycler_view)

    private val swipeRefreshView: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val brandPlaceholderView: BrandPlaceholderView by view(R.id.empty_placeholder)
    private val animatedSearchView: AnimatedSearchView by view(R.id.animated_search_view)
    private val emptyListPlaceholder: View by view(R.id.no_results_found_stub)

    protected lateinit var shopCategory: ShopCategoryModel

    private lateinit var presenter: ProductListContract.Presenter
    /**
     * Set in onPrepareOptionsMenu; the search view's open-state callback uses it, so the menu must
     * be prepared before search opens.
     */
    private lateinit var menu: Menu
    /**
     * Set only by loadMoreItems, so a first-page or refresh request leaves it false.
     */
    private var isLoading = false
    private var isMoreDataAvailable = true

    /**
     * Built in onCreate, so it outlives the view; getCategoryProducts requests data only while it
     * is empty.
     */
    private lateinit var adapter: FilterableProductsListAdapter<*>

    fun getItemCount(): Int = adapter.itemCount

    override fun isDrawerEnabled() = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")

        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Needs menuController, which onAttach sets before onCreate runs.
        adapter = menuController.shopTemplate.createProductListAdapter(menuController)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this)

        // The fragment must be created with the bundle from getCategoryArgumentsBundle; a missing
        // argument makes this cast throw.
        shopCategory = arguments?.getParcelable<ShopCategoryModel>(CATEGORY_EXTRA) as ShopCategoryModel
        presenter = ProductListPresenter(this, menuController)

        brandPlaceholderView.setText(R.string.SHOP_COMING_SOON)
        brandPlaceholderView.initLogo(menuController)
        brandPlaceholderView.showBrand()
        // Set up once, then hidden until calculateUiState returns SHOW_BRAND.
        brandPlaceholderView.gone()

        swipeRefreshView.setColorSchemeColors(menuController.brandColor)
        swipeRefreshView.setOnRefreshListener(this)

        // Must follow the presenter assignment, because requestProducts uses it.
        getCategoryProducts()

        initToolbar()
        initSearchView()
    }

    private fun initSearchView() {
        animatedSearchView.onTextChange = { searchText ->
            adapter.filterList(searchText)
            syncUiState()
        }
        animatedSearchView.onOpenStateChanged = { isOpen ->
            menu.setGroupVisible(R.id.group_menu_product_list, !isOpen)
        }
    }

    protected abstract fun initToolbar()

    protected fun initRecycler() {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = this.childLayoutManager
        val recyclerListener = getRecyclerListener(childLayoutManager as LinearLayoutManager, this)
        recyclerView.addOnScrollListener(recyclerListener)
    }

    protected abstract val childLayoutManager: RecyclerView.LayoutManager?

    override fun isNeedToLoadMore(): Boolean {
        // Adds one to turn an index into a count. With 20 items and index 19 fully visible, 20
        // equals itemCount, so the next page loads unless a load is running or the last page was
        // received.
        val lastItemPosition = this.findLastCompletelyVisibleItemPosition() + 1
        return !(isLoading
                || !isMoreDataAvailable
                || lastItemPosition != adapter.itemCount)
    }

    override fun loadMoreItems() {
        // Set before the request so that scrolling during the request does not fire a second load;
        // each presenter callback clears it.
        isLoading = true
        presenter.requestProductsListByCategory(shopCategory.id, adapter.getLastItemId(), true)
    }

    protected abstract fun findLastCompletelyVisibleItemPosition(): Int

    private fun getCategoryProducts() {
        initRecycler()
        // Returning with a filled adapter keeps the loaded rows and does not refetch.
        if (adapter.isEmpty()) {
            requestProducts()
        }
    }

    private fun requestProducts() {
        // A null last id with false asks for the first page again.
        presenter.requestProductsListByCategory(shopCategory.id, null, false)
    }

    override fun onResume() {
        super.onResume()
        this.setTitle(shopCategory.name)
    }

    protected abstract fun setTitle(name: String)

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the refresh spinner and loading UI when the fragment pauses, so no spinner is left
        // running on return.
        swipeRefreshView.isRefreshing = false
        swipeRefreshView.destroyDrawingCache()
        swipeRefreshView.clearAnimation()
        hideLoading()
        activity?.hideKeyboard()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        this.menu = menu

        val productCartManager = menuController.productCartManager
        productCartManager.updateCounter(menu, menuController)

        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(menuLayoutId, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    protected abstract val menuLayoutId: Int

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // Search opens the animated search view, and any other item goes to the superclass.
        if (itemId == R.id.menu_item_search) {
            animatedSearchView.open()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun onDestroyView() {
        Timber.d("onDestroyView")
        EventBus.getDefault().unregister(this)
        // The adapter outlives the view, so the layout manager is detached here.
        recyclerView.layoutManager = null

        super.onDestroyView()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        requestProducts()
    }

    override fun onProductsReceived(products: PaginationResponse<out ProductModel>) {
        isLoading = false

        // isMoreDataAvailable gates isNeedToLoadMore, so receiving the last page stops further
        // paging.
        isMoreDataAvailable = !products.isLast
        // Replaces the whole list, unlike appendData in onGetPaginationProducts.
        adapter.setData(products.data)

        syncUiState()
    }

    override fun onGetPaginationProducts(products: PaginationResponse<out ProductModel>) {
        isLoading = false

        isMoreDataAvailable = !products.isLast
        adapter.appendData(products.data)

        syncUiState()
    }

    override fun onErrorReceived(serverErrorId: Int?, serverErrorMsg: String?) {
        isLoading = false
        context!!.showErrorToast(serverErrorId, serverErrorMsg)

        // The resync stops the spinner and picks a state from whatever the adapter still holds.
        syncUiState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishClickedEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishClickedEventReceived")
        val product = event.product
        // The flag is flipped and redrawn before the presenter call, and its value picks add or
        // remove.
        product.isWished = !product.isWished
        adapter.notifyDataSetChanged()

        if (product.isWished) {
            presenter.requestAddToWishList(product)
        } else {
            presenter.requestRemoveFromWishList(product)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onWishEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishEventReceived")
        adapter.updateProduct(event.product)
    }

    override fun toggleWishListButton(product: ProductModel) {
        Timber.d("toggleWishListButton")
        // Flips the same flag again, for the presenter to call.
        product.isWished = !product.isWished
        adapter.notifyDataSetChanged()
    }

    @Subscribe
    fun onShowMenuEvent(event: ShowMenuEvent) {
        // Clears the search filter and resyncs; with no thread mode given, it runs on the posting
        // thread.
        adapter.filterList("")
        syncUiState()
    }

    protected fun getCategoryArgumentsBundle(category: ShopCategoryModel): Bundle {
        val args = Bundle()
        args.putParcelable(CATEGORY_EXTRA, category)
        return args
    }

    private fun syncUiState() {
        // While a next-page request is running, the spinner and current visibilities are left as
        // they are.
        if (isLoading) return

        swipeRefreshView.isRefreshing = false
        hideLoading()

        syncVisibilitiesByState()
    }

    private fun syncVisibilitiesByState() {
        syncUiWithCurrentState(calculateUiState())
    }

    /**
     * Open so subclasses can change visibilities; the swipe layout is hidden only for SHOW_EMPTY.
     */
    protected open fun syncUiWithCurrentState(uiState: UiState) {
        recyclerView.visibleIf(uiState == UiState.SHOW_LIST
                || uiState == UiState.SHOW_FILTERED_LIST)

        swipeRefreshView.visibleIf(uiState != UiState.SHOW_EMPTY)
        emptyListPlaceholder.visibleIf(uiState == UiState.SHOW_EMPTY)
        brandPlaceholderView.visibleIf(uiState == UiState.SHOW_BRAND)
    }

    private fun calculateUiState(): UiState {
        // Items with query "abc" give SHOW_FILTERED_LIST, items with no query give SHOW_LIST, no
        // items and no query give SHOW_BRAND, and no items with a query give SHOW_EMPTY.
        return if (!adapter.isEmpty() && adapter.filterQueue.isNotEmpty()) {
            UiState.SHOW_FILTERED_LIST
        } else if (!adapter.isEmpty()) {
            UiState.SHOW_LIST
        } else if (adapter.filterQueue.isEmpty()) {
            UiState.SHOW_BRAND
        } else {
            UiState.SHOW_EMPTY
        }
    }

}
