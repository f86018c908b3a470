/*
 * Shows the current user's own feed posts in a paged, pull-to-refresh list and passes user actions
 * to MyFeedListPresenter. Pages come back from the presenter through
 * onFeedPaginationInfoResponseSuccess into the adapter. isLast and isLoading decide whether
 * scrolling to the bottom asks for another page. Like, share, delete, edit and message actions
 * arrive as EventBus events on the main thread while the view exists. They go either to the
 * presenter or to navigation. The host activity must implement MenuController, which supplies the
 * template, colours and navigation.
 */
package com.ralvevex.app13828.fragment.history.myfeedlist

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.BasePaginationListFragment
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.account.usermodel.fromUserProfile
import com.ralvevex.app13828.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13828.model.eventbus.feed.FeedDeletedEvent
import com.ralvevex.app13828.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13828.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app13828.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app13828.model.eventbus.profile.SendUserMessageEvent
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13828.recycler.adapter.feed.BaseFeedAdapter
import com.ralvevex.app13828.recycler.adapter.feed.ProfileFeedAdapter
import com.ralvevex.app13828.recycler.util.ItemWindowChangedOnScrollListener
import com.ralvevex.app13828.util.builder.showDeleteFeedConfirmationDialog
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.extension.view.destroy
import com.ralvevex.app13828.util.toast.showErrorToast

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyFeedListFragment : BasePaginationListFragment(), MyFeedListContract.View {

    private val refreshLayout by view<SwipeRefreshLayout>(R.id.refresh_layout)
    private val recycler by view<RecyclerView>(R.id.recycler_view)
    private lateinit var feedAdapter: BaseFeedAdapter

    private lateinit var menuController: MenuController

    /**
     * Depends on menuController, so it can only be read after onAttach has run.
     */
    override val layoutResId get() = menuController.mainTemplate.myFeedListFragmentLayoutId

    private lateinit var presenter: MyFeedListContract.Presenter
    /**
     * Copied from each page response. Once it is true, isNeedToLoadMore stops further paging until
     * a later response says otherwise.
     */
    private var isLast = false
    private var isLoading = false

    override fun getPresenter(): MyFeedListContract.Presenter = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity does not implement
        // MenuController.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers below only
        // run while this fragment's view exists.
        EventBus.getDefault().register(this)

        initRefreshLayout()
        initRecyclerView()

        // The first load passes false, so its result replaces the list contents instead of being
        // appended.
        presenter = MyFeedListPresenter(this, menuController)
        presenter.requestUserFeedList(false)
    }

    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)

        setOnRefreshListener {
            // The spinner stays visible until the success or error callback sets isRefreshing back
            // to false.
            isRefreshing = true
            getFeedPaginationInfo(false)
        }
    }

    private fun initRecyclerView() = with(recycler) {
        setHasFixedSize(true)
        addItemDecoration(menuController.mainTemplate.createMyFeedListItemDecoration(context))

        val layoutManager = LinearLayoutManager(context)
        this.layoutManager = layoutManager

        feedAdapter = ProfileFeedAdapter(context, menuController)
        adapter = feedAdapter

        // Tells the adapter which items fall inside the visible window whenever that window
        // changes during scrolling.
        addOnScrollListener(ItemWindowChangedOnScrollListener(layoutManager) {
            feedAdapter.notifyItemWindowChanged(it)
        })

        // The fragment itself is handed to the listener. isNeedToLoadMore and loadMoreItems below
        // decide whether another page is requested, and how.
        addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this@MyFeedListFragment))
    }

    /**
     * With isLast false and no request pending, this returns true. While a page request is in
     * flight, or after the last page, it returns false, so the same page is not requested twice.
     */
    override fun isNeedToLoadMore() = !isLast && !isLoading

    override fun loadMoreItems() {
        getFeedPaginationInfo(true)
    }

    private fun getFeedPaginationInfo(isPagination: Boolean) {
        Timber.d("getFeedPaginationInfo")
        presenter.requestUserFeedList(isPagination)
        // Cleared by onFeedPaginationInfoResponseSuccess and by showErrorMessage.
        isLoading = true
    }

    /**
     * On every pause the refresh layout is destroyed, the presenter is notified and adapter video
     * is paused. Items already loaded stay in the adapter.
     */
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
        presenter.onPause()
        feedAdapter.pauseVideo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedLikeReceived(event: FeedLikeEvent) {
        Timber.d("onFeedLikeReceived")
        presenter.requestToggleLike(event.feed, feedAdapter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedShareReceived(event: FeedShareEvent) {
        Timber.d("onFeedShareReceived")
        presenter.shareFeed(this, event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleteReceived(event: FeedDeleteEvent) {
        Timber.d("onFeedDeleteReceived")
        // The delete request is sent only after the user confirms in the dialog.
        context!!.showDeleteFeedConfirmationDialog(menuController) {
            presenter.requestFeedDelete(event.feed)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedEditReceived(event: FeedEditEvent) {
        Timber.d("onFeedEditReceived")
        menuController.navigationController.goEditPost(event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendUserMessageReceived(event: SendUserMessageEvent) {
        Timber.d("onSendUserMessageReceived")
        // An existing conversation opens its chat room directly. Without one, a new chat is
        // started from the profile converted by fromUserProfile.
        menuController.navigationController.let { navController ->
            val conversation = event.userProfile.conversation
            if (conversation != null) navController.goExistedChatRoom(conversation)
            else navController.goInitialChatRoom(event.userProfile.fromUserProfile())
        }
    }

    override fun onFeedDeleted(feed: FeedModel) {
        Timber.d("onFeedDeleted $feed")
        // Other subscribers learn that a post was removed before the adapter drops it from this
        // list.
        EventBus.getDefault().post(FeedDeletedEvent())
        feedAdapter.deleteFeed(feed)
    }

    override fun showErrorMessage(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorMessage")
        // Clearing both the spinner and isLoading means a failed request does not block later
        // refreshes or paging.
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        isLoading = false
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun onFeedPaginationInfoResponseSuccess(modelList: PaginationResponse<FeedModel>,
                                                     isPagination: Boolean) {
        Timber.d("onFeedPaginationInfoResponseSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        // Stored for isNeedToLoadMore, so after the server marks a page as last, reaching the
        // bottom requests nothing more.
        isLast = modelList.isLast
        val data = modelList.data
        // A null or empty first page hides the list; otherwise the page is appended or replaces the list
        // depending on isPagination.
        if (data != null && data.isNotEmpty()) {
            recycler.visible()
            feedAdapter.updateFeeds(data, isPagination)
        } else if (!isPagination)
            recycler.gone()
    }

    companion object {
        fun newInstance() = MyFeedListFragment()
    }
}
