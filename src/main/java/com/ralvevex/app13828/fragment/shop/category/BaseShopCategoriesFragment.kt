/*
 * Shows a list of shop categories: the top level when no parent category is passed in the
 * arguments, or the children of the given parent. The presenter fetches the categories and answers
 * through the success or error callback, which fill the adapter or show the brand placeholder. A
 * swipe-to-refresh gesture asks the presenter again. The fields must be set in order: onCreate
 * sets menuController first, and onViewCreated then uses it to build the presenter and the
 * adapter. Subclasses supply the screen layout and the options menu layout.
 */
package com.ralvevex.app13828.fragment.shop.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuActivity
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.model.settings.NavigationItem
import com.ralvevex.app13828.model.shop.ShopCategoryModel
import com.ralvevex.app13828.recycler.adapter.shop.ShopCategoryAdapter
import com.ralvevex.app13828.util.initLogo
import com.ralvevex.app13828.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.view.BrandPlaceholderView
import com.ralvevex.app13828.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseShopCategoriesFragment : BaseFragment(), ShopCategoriesContract.View {
    private val refreshLayout: SwipeRefreshLayout by view(this, R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(this, R.id.recycler_view)
    private val placeholder: BrandPlaceholderView by view(this, R.id.empty_placeholder)
    private lateinit var presenter: ShopCategoriesContract.Presenter
    private lateinit var recyclerAdapter: ShopCategoryAdapter
    protected lateinit var menuController: MenuController
    /**
     * Read from the arguments in onViewCreated; null means the top-level list.
     */
    protected var parentCategory: ShopCategoryModel? = null
    /**
     * Last fallback for toolbarTitle; it is replaced with the localized shop title in
     * onViewCreated.
     */
    internal var title = ""

    abstract val layoutId: Int
    abstract val menuLayoutId: Int

    companion object {
        protected const val PARENT_CATEGORY_EXTRA = "PARENT_CATEGORY_EXTRA"
        protected const val ROOT_CATEGORY_ID = -1
        val TAG: String = BaseShopCategoriesFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The cast throws ClassCastException unless the hosting activity is a MenuActivity.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Timber.d("onCreateView")
        return inflater.inflate(layoutId, container, false)
    }

    /**
     * Uses the first of three candidates that passes takeIfNotNullNorEmpty: the parent category's
     * name, then the navigation title set up for the SHOP menu type, then title.
     */
    protected fun toolbarTitle(): String {
        return parentCategory?.name?.takeIfNotNullNorEmpty()
            ?: menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.SHOP)
                .takeIfNotNullNorEmpty() ?: title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        title = getString(R.string.SHOP_CATEGORIES)
        // The key matches the one written by getArgumentsBundle, so a bundle built there is read
        // back here.
        parentCategory = arguments?.getParcelable(PARENT_CATEGORY_EXTRA)
        presenter = ShopCategoriesPresenter(this, menuController)
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
        placeholder.setText(R.string.SHOP_COMING_SOON)

        placeholder.initLogo(menuController)

        initRecycler()

        // Requests data only when the adapter reports no rows; otherwise it redraws the rows it
        // already holds.
        if (recyclerAdapter.isEmpty()) {
            presenter.requestShopCategories(parentCategory?.id)
        } else {
            recyclerAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Runs each time the menu is prepared, so the cart counter reflects the current cart.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val cartManager = menuController.productCartManager
        cartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(menuLayoutId, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun initRecycler() {
        Timber.d("initRecycler")
        placeholder.setColor(menuController.brandColor)
        menuController.shopTemplate
        recyclerAdapter = ShopCategoryAdapter(menuController, isInternalCategory = parentCategory != null)
        recycler.setHasFixedSize(true)
        // The placeholder is shown by the recycler whenever the adapter has no items.
        recycler.setEmptyView(placeholder)
        val llm = LinearLayoutManager(recycler.context)
        recycler.layoutManager = llm
        recycler.adapter = recyclerAdapter
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Clears the spinner so it does not stay visible while the screen is paused.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    /**
     * The drawer is enabled only for the top-level list, that is when there is no parent or the
     * parent's id is null.
     */
    override fun isDrawerEnabled(): Boolean = parentCategory?.id == null

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestShopCategories(parentCategory?.id)
    }

    /**
     * An empty result shows the brand placeholder instead of adding rows.
     */
    override fun onShopCategoriesRequestSuccess(shopCategories: List<ShopCategoryModel>) {
        refreshLayout.isRefreshing = false
        if (shopCategories.isNotEmpty()) {
            recyclerAdapter.addAll(shopCategories)
        } else {
            placeholder.showBrand()
        }
    }

    override fun onShopCategoriesRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        // Existing rows stay on screen after an error; the placeholder appears only if nothing was
        // loaded.
        if (recyclerAdapter.isEmpty()) {
            placeholder.showBrand()
        }
        showErrorToast(context!!, errorId, errorMsg)
        recyclerAdapter.notifyDataSetChanged()
    }

    /**
     * Passing null stores a null parent, which onViewCreated reads back as the top-level list.
     */
    fun getArgumentsBundle(parentCategory: ShopCategoryModel? = null): Bundle {
        return Bundle().apply {
            putParcelable(PARENT_CATEGORY_EXTRA, parentCategory)
        }
    }
}
