/*
 * Shows the user's wish list as a paged, pull-to-refresh list and removes wishes after the user
 * confirms. Initial load, refresh and bottom-scroll all go through the presenter. Its success or
 * error callback clears the loading flags, records whether the last page was reached, and fills,
 * hides or extends the list. Delete requests arrive as WishDeleteEvent on the default EventBus.
 * After a confirmation dialog, a successful delete posts WishDeletedEvent and drops the row from
 * the adapter.
 */
package com.ralvevex.app13828.fragment.history.mywishlist

import android.content.Context
import com.ralvevex.app13828.base.fragment.BasePresenter
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.BasePaginationListFragment
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.eventbus.TryAgainEvent
import com.ralvevex.app13828.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app13828.model.eventbus.shop.WishDeletedEvent
import com.ralvevex.app13828.model.history.WishModel
import com.ralvevex.app13828.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13828.recycler.adapter.history.MyWishListAdapter
import com.ralvevex.app13828.util.showSnackbar
import com.ralvevex.app13828.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app13828.util.extension.android.showSuccessToast
import com.ralvevex.app13828.util.extension.android.activity
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.view.destroy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyWishListFragment : BasePaginationListFragment(), MyWishListContract.View {

    /**
     * True from sending a page request until a success or error callback arrives. It blocks
     * duplicate next-page loads.
     */
    private var isLoading = false
    /**
     * Set from the last response's isLast flag. Once true, no more pages are requested until a
     * refresh returns a response that clears it.
     */
    private var isLast = false

    private lateinit var menuController: MenuController

    private lateinit var presenter: MyWishListContract.Presenter

    override fun getPresenter(): BasePresenter = presenter

    private lateinit var recyclerAdapter: MyWishListAdapter

    private val root: FrameLayout by view(R.id.root)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.refreshLayout)
    private val recycler: RecyclerView by view(R.id.recycler)

    /**
     * Read from menuController, so the fragment must already be attached when the layout is
     * inflated.
     */
    override val layoutResId: Int
        get() = menuController.mainTemplate.myWishListFragmentLayoutId

    /**
     * False while a request is in flight or after the final page.
     */
    override fun isNeedToLoadMore(): Boolean
        = !isLast && !isLoading

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController. Otherwise this cast throws
        // ClassCastException.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Registration here is paired with unregister in onDestroyView, so each view lifecycle
        // subscribes exactly once.
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecycler()

        // presenter is lateinit, so it must be assigned before any refresh or scroll callback
        // reaches getWishesPaginationInfo.
        presenter = MyWishListPresenter(this, menuController)
        presenter.requestWishesPaginationInfo(false)
    }

    private fun initRefreshLayout(): SwipeRefreshLayout = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        setOnRefreshListener {
            refreshLayout.isRefreshing = true
            // A refresh passes false, so the presenter drops its page cursor and reloads from the
            // first page.
            getWishesPaginationInfo(false)
        }
    }

    private fun initRecycler() {
        val layoutManager = LinearLayoutManager(recycler.activity)
        menuController.mainTemplate.getMyWishListItemDecoration(recycler.context)?.let {
            recycler.addItemDecoration(it)
        }
        recycler.layoutManager = layoutManager
        recyclerAdapter = MyWishListAdapter(menuController)
        recycler.adapter = recyclerAdapter
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this))
    }

    /**
     * Called for next pages, so the presenter keeps its cursor and the adapter appends rather than
     * replaces.
     */
    override fun loadMoreItems() = getWishesPaginationInfo(true)

    private fun getWishesPaginationInfo(isPagination: Boolean) {
        presenter.requestWishesPaginationInfo(isPagination)
        // The flag is set here rather than in loadMoreItems, so refreshes also mark a request in
        // flight.
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        Timber.d("onDestroyView")
        super.onDestroyView()
        // Without this, the bus would keep a reference to the fragment and deliver events after
        // its view is gone.
        EventBus.getDefault().unregister(this)
    }

    override fun onProductRemovedFromWishList(model: WishModel) {
        showSuccessToast(R.string.PRODUCT_REMOVED_FROM_WISH)
        // The event lets other bus subscribers react to the removal. The row is then removed
        // locally instead of reloading the list.
        EventBus.getDefault().post(WishDeletedEvent())
        recyclerAdapter.deleteProductFromWishList(model)
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        // Clears the in-flight flag so a later scroll can retry loading the page.
        isLoading = false
        // The snackbar action does not retry directly. It posts TryAgainEvent on the default bus.
        showSnackbar(root, errorId, errorMsg, {
            EventBus.getDefault().post(TryAgainEvent())
        })
    }

    override fun onWishListPaginationInfoRequestSuccess(response: PaginationResponse<WishModel>, isPagination: Boolean) {
        Timber.d("onWishListPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        // Tracks isLast, so reaching the final page stops isNeedToLoadMore from allowing further
        // loads.
        isLast = response.isLast
        val data = response.data
        // A null or empty first page hides the list instead of showing rows.
        if (data != null && data.isNotEmpty()) {
            recycler.visible()
            recyclerAdapter.updateWishList(data, isPagination)
        } else if (!isPagination) {
            recycler.gone()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishDeleteEventReceived(event: WishDeleteEvent) {
        // context!! throws if the event arrives while the fragment is detached. Nothing is deleted
        // unless the user taps the positive button.
        ConfirmationDialogBuilder(context!!, menuController)
                .setTitle(R.string.CONFIRMATION)
                .setDescription(R.string.WOULD_YOU_LIKE_TO_DELETE_WISH)
                .setNegativeButton(R.string.CANCEL, { it.dismiss() })
                .setPositiveButton(R.string.DELETE, {
                    it.dismiss()
                    // Deletion passes the whole WishModel, so the success callback can remove that
                    // same item from the adapter.
                    presenter.requestDeleteFromWishList(event.wish)
                })
                .show()
    }

    companion object {
        fun newInstance() = MyWishListFragment()
    }
}
