/*
 * Shows the likes of one feed item in a swipe-to-refresh list. The feed id travels in the
 * arguments set by newInstance. The activity, used as a MenuController, is captured in onAttach.
 * onViewCreated then needs it to build the presenter, brand colors and adapter, so attach must
 * come first. The list is requested once when the view is created and again on each swipe. The
 * presenter answers through the success or error callback, and both stop the spinner and switch
 * the placeholder to its text.
 */
package com.ralvevex.app13828.fragment.feed.likes

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.model.feed.LikeModel
import com.ralvevex.app13828.recycler.adapter.feed.LikerAdapter
import com.ralvevex.app13828.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13828.util.extension.android.castActivity
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.view.PlaceholderView
import com.ralvevex.app13828.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

class FeedLikesFragment : BaseFragment(), FeedLikesContract.View {

    companion object {
        private const val FEED_ID_EXTRA = "FEED_ID_EXTRA"

        val TAG: String = FeedLikesFragment::class.java.simpleName

        /**
         * This is the only place the feed id is put into the arguments; a fragment created without
         * them fails at arguments!! in onViewCreated.
         */
        fun newInstance(feedId: Int): FeedLikesFragment {
            val fragment = FeedLikesFragment()
            val args = Bundle()
            args.putInt(FEED_ID_EXTRA, feedId)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var menuController: MenuController

    private lateinit var presenter: FeedLikesContract.Presenter
    private lateinit var likeRecyclerAdapter: LikerAdapter

    /**
     * Stays 0 until onViewCreated reads the argument; onRefresh reuses it, so every reload asks
     * for the same feed.
     */
    private var feedId: Int = 0

    val statusBar: View by view(R.id.status_bar_gradient)
    val toolbar: Toolbar by view(R.id.essential_toolbar)
    val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler_view)
    val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.v(TAG, "onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.v(TAG, "onCreateView")
        return inflater.inflate(R.layout.fragment_feed_likes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.v(TAG, "onViewCreated")
        // Built on every view creation, so a recreated view gets a fresh presenter bound to this
        // fragment and its MenuController.
        presenter = FeedLikesPresenter(this, menuController)
        feedId = arguments!!.getInt(FEED_ID_EXTRA)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        placeholder
            .setColor(menuController.brandColor)
        likeRecyclerAdapter = LikerAdapter(menuController)
        recycler.setHasFixedSize(true)
        recycler.addItemDecoration(DividerItemDecoration(recycler.context,  LinearLayout.VERTICAL))
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = likeRecyclerAdapter
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)

        // Initial load; the spinner is not switched on here, so only a user swipe shows refresh
        // progress.
        presenter.requestLikesList(feedId)
    }

    override fun onResume() {
        super.onResume()
        Timber.v(TAG, "onResume")
        activity?.setTitle(R.string.NEWS_FEED)
    }

    override fun onPause() {
        super.onPause()
        Timber.v(TAG, "onPause")
        // Clears a spinner still running if the screen pauses before a callback arrives, so it is
        // not stuck when the user returns.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun getPresenter(): BasePresenter = presenter

    /**
     * The drawer option is turned off for this screen.
     */
    override fun isDrawerEnabled(): Boolean = false

    override fun onRefresh() {
        Timber.v(TAG, "onRefresh")
        // Reloads with the stored feed id; results come back through the same two callbacks as the
        // first load.
        presenter.requestLikesList(feedId)
    }

    override fun onLikesListRequestSuccess(likes: List<LikeModel>) {
        Timber.v(TAG, "onLikesListRequestSuccess")
        refreshLayout.isRefreshing = false
        placeholder.showText()
        likeRecyclerAdapter.add(likes)
    }

    override fun onLikesListRequestError(errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onLikesListRequestError")
        refreshLayout.isRefreshing = false
        placeholder.showText()
        // context!! requires the fragment to still be attached when the error arrives.
        showErrorToast(context!!, errorId, errorMsg)
    }
}
