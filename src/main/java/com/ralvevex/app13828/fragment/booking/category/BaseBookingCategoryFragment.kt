/*
 * Shows the visible booking categories in a pull-to-refresh list, with an empty placeholder and a
 * view flipper that changes child once a request ends. onAttach takes the MenuController from the
 * host context. onViewCreated builds the presenter, adapter and refresh colours from it and sends
 * the first request. The presenter then calls back into onRequestBookingCategoriesSuccess or
 * onRequestBookingCategoriesError. Subclasses supply the layout through layoutRes and decide where
 * setToolbarTitle writes the title.
 */
package com.ralvevex.app13828.fragment.booking.category

import android.content.Context
import com.ralvevex.app13828.base.fragment.BasePresenter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.model.booking.BookingCategory
import com.ralvevex.app13828.recycler.adapter.booking.category.BookingCategoryAdapter
import com.ralvevex.app13828.util.extension.android.castActivity
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.view.PlaceholderView
import com.ralvevex.app13828.view.RecyclerViewWithEmptyPlaceholder
import timber.log.Timber

abstract class BaseBookingCategoryFragment : BaseFragment(), BookingCategoryContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseBookingCategoryFragment::class.java.simpleName
    }

    /**
     * Assigned in onViewCreated, so onResume, onRefresh and getPresenter must not run before the
     * view exists or the lateinit access throws.
     */
    protected lateinit var presenter: BookingCategoryContract.Presenter

    override fun getPresenter(): BasePresenter = presenter
    /**
     * Set in onAttach, which runs before onViewCreated, so it is ready when the presenter, adapter
     * and colours are built from it.
     */
    protected lateinit var menuController: MenuController
    private lateinit var recyclerAdapter: BookingCategoryAdapter

    /**
     * Each of these views is found by id through the view delegate, so every layout named by
     * layoutRes is expected to contain these ids.
     */
    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val viewFlipper by view<ViewFlipper>(R.id.category_view_flipper)
    protected val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    protected val recycler by view<RecyclerViewWithEmptyPlaceholder>(R.id.recycler)
    protected val placeholder by view<PlaceholderView>(R.id.empty_placeholder)

    abstract val layoutRes: Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Timber.d("onCreateView")
        // attachToRoot is false because the fragment's container adds the returned view itself.
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // A new presenter is made each time the view is created, bound to this fragment as its
        // View.
        presenter = BookingCategoryPresenter(this, menuController)

        placeholder.setColor(menuController.brandColor)
        recycler.setHasFixedSize(true)
        // The placeholder stands in for the list when the adapter has no items.
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        recyclerAdapter = BookingCategoryAdapter(menuController)
        recycler.adapter = recyclerAdapter

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // The contract's View extends OnRefreshListener, so a swipe ends up in onRefresh below.
        refreshLayout.setOnRefreshListener(this)

        presenter.requestBookingCategories()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        // An empty or null server title falls back to the local string; for example, a server
        // title of "" gives R.string.CATEGORIES.
        setToolbarTitle(presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.CATEGORIES))
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestBookingCategories()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        // Clears the spinner so it is not still showing when the fragment comes back.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRequestBookingCategoriesSuccess(bookingCategories: List<BookingCategory>) {
        Timber.d("onRequestBookingCategoriesSuccess")

        refreshLayout.isRefreshing = false
        // The success path and the error path both switch to child index 1, so the first child
        // shows only until the first response arrives.
        viewFlipper.displayedChild = 1
        placeholder.showText()

        // Only visible categories are listed
        recyclerAdapter.setBookingCategories(bookingCategories.filter {
            // With three categories of which one is hidden, the adapter gets two. If all are
            // hidden, the list is empty and the placeholder is used.
            it.isVisible
        })
    }

    override fun onRequestBookingCategoriesError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingCategoriesError")

        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = 1
        placeholder.showText()
        // context!! throws if the fragment is already detached when the error arrives.
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun isDrawerEnabled() = true

    /**
     * Called from onResume. Each style puts the title into its own toolbar widget.
     */
    abstract fun setToolbarTitle(title: String)

}
