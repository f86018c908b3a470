/*
 * Drives a post list through a presenter made in onViewCreated, which answers through this
 * fragment's contract callbacks; each callback updates the adapter and then the empty placeholder.
 * The isLoading and isLast flags decide whether a bottom scroll may ask for another page, and
 * every first-page request, whether initial, refresh or after an owner change, goes through the
 * same presenter call with false. Row actions reach the fragment as main-thread EventBus events
 * between onViewCreated and onDestroyView. Each onResume asks the presenter for values other
 * screens stored, and those values come back as single-row updates matched by post id.
 */
package com.ralvevex.app13828.fragment.feed.newsfeed

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View

import androidx.annotation.MenuRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.db.model.feed.RCommentCounterModel
import com.ralvevex.app13828.db.model.feed.REditOwnerModel
import com.ralvevex.app13828.fragment.BasePaginationListFragment
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.account.usermodel.fromUserProfile
import com.ralvevex.app13828.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13828.model.eventbus.feed.FeedDeletedEvent
import com.ralvevex.app13828.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13828.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app13828.model.eventbus.feed.FeedReportEvent
import com.ralvevex.app13828.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app13828.model.eventbus.profile.SendUserMessageEvent
import com.ralvevex.app13828.model.feed.EditFeedModel
import com.ralvevex.app13828.model.feed.FeedLikesCount
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13828.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13828.recycler.adapter.feed.BaseFeedAdapter
import com.ralvevex.app13828.recycler.util.ItemWindowChangedOnScrollListener
import com.ralvevex.app13828.util.builder.showDeleteFeedConfirmationDialog
import com.ralvevex.app13828.util.extension.android.castActivity
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13828.util.extension.view.destroy
import com.ralvevex.app13828.util.toast.showErrorToast

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * The news feed of every style: pages by the id of the last post, pull to refresh, and the post
 * actions (like, share, delete, edit, report) that arrive from the rows through EventBus.
 * Subclasses give the layout, the menu, the toolbar title and the row decoration.
 */
abstract class BaseNewsFeedFragment : BasePaginationListFragment(), BaseNewsFeedContract.View {

    /**
     * Set in onAttach from the host activity, so it is ready before onCreate, onViewCreated and
     * every callback that reads it; it supplies the brand color, navigation, cart counter and feed
     * template, and is handed to the presenter and adapter.
     */
    protected lateinit var menuController: MenuController
    /**
     * Renamed on the JVM so its getter does not clash with getPresenter().
     */
    @get:JvmName("newsFeedPresenter")
    protected lateinit var presenter: BaseNewsFeedContract.Presenter

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val recycler: RecyclerView by view(R.id.recycler)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val emptyPlaceholder: View by view(R.id.empty_placeholder)

    private lateinit var feedAdapter: NewsFeedAdapter
    /**
     * Taken from each successful page response and kept until the next success overwrites it, so
     * only a successful first-page refresh can turn paging back on.
     */
    private var isLast = false
    /**
     * Set before every page request and cleared by both the success and error callbacks; while
     * true, isNeedToLoadMore returns false.
     */
    private var isLoading = false

    /**
     * Inflated in onCreateOptionsMenu; the annotation lets lint check that subclasses return a
     * menu resource id.
     */
    @get:MenuRes
    protected abstract val menuResource: Int

    /**
     * Called on every onResume with the presenter's server title, or R.string.NEWS_FEED when that
     * title is null or empty.
     */
    abstract fun setToolbarTitle(title: String)

    /**
     * Called from initRecycler, so once for each view the fragment creates.
     */
    abstract fun itemDecoration(): RecyclerView.ItemDecoration

    /**
     * Returns the lateinit presenter made in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    override fun getPresenter(): BaseNewsFeedContract.Presenter = presenter

    override fun isDrawerEnabled() = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not
        // invoked.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Paired with unregister in onDestroyView.
        EventBus.getDefault().register(this)

        // A new presenter for each view, given this fragment as its contract view.
        presenter = BaseNewsFeedPresenter(this, menuController)
        initRefreshLayout()
        initRecycler()

        // Marked as loading before the first request, so a bottom scroll during it does not start
        // a second one; false asks for the first page.
        isLoading = true
        presenter.requestFeedPaginationInfo(false)
    }

    /**
     * Tints the refresh spinner with the brand color and routes pulls to onRefresh.
     */
    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        setOnRefreshListener(this@BaseNewsFeedFragment)
    }

    /**
     * feedAdapter is assigned here before the scroll listeners are added, because the window
     * listener's lambda reads it.
     */
    private fun initRecycler() = with(recycler) {
        setHasFixedSize(true)
        addItemDecoration(itemDecoration())

        val layoutManager = LinearLayoutManager(context)
        this.layoutManager = layoutManager

        feedAdapter = NewsFeedAdapter(context, menuController)
        adapter = feedAdapter

        // The shared video player follows the posts that are fully on screen.
        addOnScrollListener(ItemWindowChangedOnScrollListener(layoutManager) {
            feedAdapter.notifyItemWindowChanged(it)
        })
        // This fragment is the callback; its isNeedToLoadMore and loadMoreItems decide whether the
        // next page is asked for and then ask for it.
        addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this@BaseNewsFeedFragment))
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Set again on every resume, since the title comes from the presenter each time.
        setToolbarTitle(presenter.serverScreenTitle().takeIfNotNullNorEmpty() ?: getString(R.string.NEWS_FEED))
        // Picks up what other screens left behind: a new or edited post, profile changes and the
        // like and comment counts changed on the comments screen.
        presenter.tryGetIncomingPost()
        presenter.tryGetEditFeed()
        presenter.tryGetEditedOwnerModel()
        presenter.tryGetCommentsCounter()
        presenter.getStoredFeedModel()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
        presenter.onPause()
        feedAdapter.pauseVideo()
    }

    override fun onDestroyView() {
        Timber.d("onDestroyView")
        // Unregistered before super, so no event handler runs against views that are being torn
        // down.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu items come from the subclass through menuResource.
        inflater.inflate(menuResource, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Only menus holding the cart item are touched.
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the request code and results reach the presenter; the permission names are dropped.
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        // Shows the spinner and marks loading like any first-page request; the success or error
        // callback hides it again.
        refreshLayout.isRefreshing = true
        isLoading = true
        presenter.requestFeedPaginationInfo(false)
    }

    /**
     * Example: after a page with isLast true this stays false until a refresh brings a page with
     * isLast false; during any request it is also false.
     */
    override fun isNeedToLoadMore() = !isLast && !isLoading

    override fun loadMoreItems() {
        isLoading = true
        // true marks the request as a continuation; the flag comes back in
        // onFeedPaginationInfoResponseSuccess and is passed on to updateFeeds.
        presenter.requestFeedPaginationInfo(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedLikeReceived(event: FeedLikeEvent) {
        Timber.d("onFeedLikeReceived")
        // The presenter gets the adapter together with the post.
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
        // Deleted only once the user confirms.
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
    fun onFeedReportReceived(event: FeedReportEvent) {
        Timber.d("onFeedReportReceived")
        menuController.navigationController.goFeedReport(event.feed.id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendUserMessageReceived(event: SendUserMessageEvent) {
        Timber.d("onSendUserMessageReceived")
        menuController.navigationController.let { navController ->
            val conversation = event.userProfile.conversation
            // An existing conversation reopens that chat; without one a new chat room is started
            // from the profile.
            if (conversation != null) navController.goExistedChatRoom(conversation)
            else navController.goInitialChatRoom(event.userProfile.fromUserProfile())
        }
    }

    override fun onFeedPaginationInfoResponseSuccess(response: PaginationResponse<FeedModel>, isPagination: Boolean) {
        Timber.d("onFeedPaginationInfoResponseSuccess, isPagination $isPagination")
        // Clears the loading state before the rows change, then takes isLast from this page.
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast
        // A null data list is treated as an empty page, so syncEmptyState then decides from the
        // rows the adapter already holds.
        feedAdapter.updateFeeds(response.data ?: emptyList(), isPagination)
        syncEmptyState()
    }

    override fun onFeedListRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onFeedListRequestError")
        refreshLayout.isRefreshing = false
        // isLast is left as it was, so after a failed page the next bottom scroll may ask again.
        isLoading = false
        // The stopped-application error is filtered out by the toast; the block screen follows.
        context?.showErrorToast(errorId, errorMsg)
        syncEmptyState()
    }

    override fun showErrorMessage(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorMessage")
        context?.showErrorToast(errorId, errorMsg)
    }

    override fun onFeedDeleted(feed: FeedModel) {
        Timber.d("onFeedDeleted ${feed.id}")
        // Other bus subscribers hear of the deletion first; then the row is removed and the
        // placeholder is checked again.
        EventBus.getDefault().post(FeedDeletedEvent())
        feedAdapter.deleteFeed(feed)
        syncEmptyState()
    }

    override fun likeRequestSuccess(feed: FeedModel) {
        Timber.d("likeRequestSuccess ${feed.id}")
        // The row already shows the new state and plays its animation; nothing to redraw. The
        // toggle is only undone on error.
    }

    override fun addNewFeed(feed: FeedModel) {
        Timber.d("addNewFeed ${feed.id}")
        feedAdapter.addFeed(feed)
        // New posts go to the top, so the list jumps there to show it.
        recycler.scrollToPosition(0)
        syncEmptyState()
    }

    override fun editFeed(editFeedModel: EditFeedModel) {
        Timber.d("editFeed ${editFeedModel.id}")
        // Only the description and attachments change; an id that is not in the list leaves the
        // rows untouched.
        feedAdapter.updateFeed(editFeedModel.id) {
            description = editFeedModel.description
            attachments = editFeedModel.attachments
        }
    }

    override fun updateOwnerData(rEditOwnerModel: REditOwnerModel) {
        Timber.d("updateOwnerData ${rEditOwnerModel.id}")
        // The author of a post cannot be changed in place, so the user's new name and photo come
        // with a fresh first page.
        if (feedAdapter.hasFeedsOf(rEditOwnerModel.id)) {
            isLoading = true
            presenter.requestFeedPaginationInfo(false)
        }
    }

    override fun updateCommentCounter(rCommentCounterModel: RCommentCounterModel) {
        Timber.d("updateCommentCounter ${rCommentCounterModel.feedId}")
        feedAdapter.updateFeed(rCommentCounterModel.feedId) {
            commentsCount = rCommentCounterModel.commentCount
        }
    }

    override fun updateLikeCounter(feed: FeedLikesCount) {
        // -1 means the comments screen stored no count.
        if (feed.id == -1) return
        Timber.d("updateLikeCounter ${feed.id}")
        // Example: the row shows 4 likes and the stored count is 5, so isLiked becomes true and
        // likesCount 5; with 5 and 5, isLiked is left as it was.
        feedAdapter.updateFeed(feed.id) {
            // The comments screen may have toggled the like; the count tells which way.
            if (likesCount != feed.likesCount) isLiked = feed.likesCount > likesCount
            likesCount = feed.likesCount
        }
        // Cleared whether or not the post was in the list, so each stored count is applied at most
        // once.
        presenter.clearLikeStorage()
    }

    private fun syncEmptyState() {
        // Called after each callback that can change the row count; edits that keep the count do
        // not call it.
        emptyPlaceholder.visibleIf(feedAdapter.itemCount == 0)
    }

    /**
     * Feed rows drawn by the feed template, with the in-place updates this screen needs.
     */
    private class NewsFeedAdapter(context: Context, menuController: MenuController) : BaseFeedAdapter(context, menuController) {

        /**
         * menuController here is the base adapter's, so rows follow the host's chosen template.
         */
        override fun getFeedTemplate(): AbstractFeedTemplate = menuController.feedTemplate

        fun addFeed(feed: FeedModel) {
            // Inserts at index 0 and notifies only that slot, so the other rows keep their views.
            feeds.add(0, feed)
            notifyItemInserted(0)
        }

        fun updateFeed(feedId: Int, update: FeedModel.() -> Unit) {
            // First row with that id; an id that is not loaded gives -1 and the method returns
            // without change.
            val position = feeds.indexOfFirst { it.id == feedId }
            if (position < 0) return
            // The lambda edits the shared model in place, then only that row is rebound.
            feeds[position].update()
            notifyItemChanged(position)
        }

        /**
         * Posts with a null owner never match.
         */
        fun hasFeedsOf(ownerId: Int) = feeds.any { it.feedOwner?.id == ownerId }
    }

    companion object {
        /**
         * Exposed as a static getter for Java callers.
         */
        @JvmStatic
        val TAG: String = BaseNewsFeedFragment::class.java.simpleName
    }
}
