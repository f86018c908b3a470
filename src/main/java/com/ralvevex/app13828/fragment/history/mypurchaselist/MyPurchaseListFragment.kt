/*
 * Shows the user's purchases as a paged list with pull-to-refresh. onViewCreated builds the
 * presenter and requests the first page. Later pages are fetched through loadMoreItems, which is
 * gated by isNeedToLoadMore. Each page comes back through onPurchasesPaginationInfoRequestSuccess,
 * which clears the loading flags, stores isLast and passes the items and isPagination to the
 * adapter. A delete arrives as a PurchaseDeleteEvent on the EventBus and is sent to the presenter;
 * when it succeeds, the row is removed and a PurchaseDeletedEvent is posted. The bus registration
 * made in onViewCreated is undone in onDestroyView.
 */
package com.ralvevex.app13828.fragment.history.mypurchaselist

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.BasePaginationListFragment
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.eventbus.TryAgainEvent
import com.ralvevex.app13828.model.eventbus.shop.PurchaseDeleteEvent
import com.ralvevex.app13828.model.eventbus.shop.PurchaseDeletedEvent
import com.ralvevex.app13828.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13828.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13828.recycler.adapter.history.MyPurchaseListAdapter
import com.ralvevex.app13828.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13828.util.showSnackbar
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.extension.view.destroy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyPurchaseListFragment : BasePaginationListFragment(), MyPurchaseListContract.View {

    private val root: LinearLayout by view(R.id.my_purchase_list_root)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.my_purchase_refresh_layout)
    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.my_purchase_list_recycler)

    /**
     * Set in onAttach by casting the host context, so the hosting activity must implement
     * MenuController or the cast throws ClassCastException.
     */
    private lateinit var menuController: MenuController
    private lateinit var presenter: MyPurchaseListContract.Presenter
    private lateinit var recyclerAdapter: MyPurchaseListAdapter

    /**
     * Taken from the latest response. Once it is true, no further pages are requested until a
     * later response sets it to false again, such as after a refresh.
     */
    private var isLast: Boolean = false
    private var isLoading: Boolean = false

    /**
     * Read through menuController, so it only works after onAttach has run.
     */
    override val layoutResId: Int get() = menuController.mainTemplate.myPurchaseListFragmentLayoutId

    override fun getPresenter(): MyPurchaseListContract.Presenter {
        return presenter
    }

    /**
     * For example, with isLast false and isLoading true this returns false, so scrolling while a
     * page is in flight does not request another one.
     */
    override fun isNeedToLoadMore(): Boolean {
        return !isLast && !isLoading
    }

    override fun loadMoreItems() {
        getPurchasesPaginationInfo(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        EventBus.getDefault().register(this)

        initRefreshLayout()
        initRecycler()

        presenter = MyPurchaseListPresenter(this, menuController)

        // This call goes straight to the presenter rather than through getPurchasesPaginationInfo,
        // so isLoading is not set for the first page.
        presenter.requestMyPurchasesPaginationInfo(false)
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // A swipe reloads from the first page, and the presenter resets its cursor because
        // isPagination is false.
        refreshLayout.setOnRefreshListener {
            refreshLayout.isRefreshing = true
            getPurchasesPaginationInfo(false)
        }
        return refreshLayout
    }

    private fun initRecycler(): RecyclerView {
        val context = recycler.context
        val divider = ContextCompat.getDrawable(context, R.drawable.recycler_profile_line_divider)
        recycler.addItemDecoration(LineDividerItemDecorator(divider))
        // The same layout manager is given to the scroll listener below.
        val layoutManager = LinearLayoutManager(activity)
        recycler.layoutManager = layoutManager
        recyclerAdapter = MyPurchaseListAdapter(menuController)
        recycler.adapter = recyclerAdapter
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this))
        return recycler
    }

    /**
     * isLoading stays true until a success or an error clears it.
     */
    private fun getPurchasesPaginationInfo(isPagination: Boolean) {
        presenter.requestMyPurchasesPaginationInfo(isPagination)
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onPurchasesPaginationInfoRequestSuccess(response: PaginationResponse<PurchaseModel>, isPagination: Boolean) {
        Timber.d("onPurchasesPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        // isLast is stored before the empty check, so an empty final page still stops further
        // paging.
        isLast = response.isLast
        val purchases = response.data
        // The adapter is left untouched on an empty page. For example, a refresh that returns
        // nothing while the list holds 0 rows hides the card, but an empty page after 10 rows
        // keeps it visible with those rows.
        if (purchases.isNullOrEmpty()) {
            card.visibleIf(recyclerAdapter.itemCount != 0)
            return
        }
        card.visible()

        recyclerAdapter.updatePurchases(purchases, isPagination)
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String) {
        Timber.d("showErrorToast")
        // Clearing the spinner and isLoading here lets a later swipe or scroll try again after a
        // failure.
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        isLoading = false
        showSnackbar(root, errorId, errorMsg, onClickListener = {
            EventBus.getDefault().post(TryAgainEvent())
        })
    }

    /**
     * Delivered on the main thread, and only while the fragment is registered, which is between
     * onViewCreated and onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseDeleteReceived(event: PurchaseDeleteEvent) {
        Timber.d("onPurchaseDeleteReceived")
        presenter.requestDeletePurchase(event.purchase.id)
    }

    override fun onPurchaseDeleted(purchaseId: Int) {
        Timber.d("onPurchaseDeleted, $purchaseId")
        // The event is posted before the row is removed from this list.
        EventBus.getDefault().post(PurchaseDeletedEvent())
        recyclerAdapter.deletePurchase(purchaseId)
    }

    companion object {
        fun newInstance(): MyPurchaseListFragment {
            return MyPurchaseListFragment()
        }
    }
}
