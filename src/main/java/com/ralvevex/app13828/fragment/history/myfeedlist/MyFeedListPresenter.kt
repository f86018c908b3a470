/*
 * Presenter for the user's own feed list screen: it loads pages of the user's feeds from the
 * account repository, and hands like toggles, deletions and shares to a ToggleLikeSubscriber, the
 * feed repository and a ShareHelper. Results and errors go back through the view callbacks. The
 * lastId field carries the pagination cursor from one requestUserFeedList call to the next.
 * shareHelper keeps the latest share task so that onPause can cancel it.
 */
package com.ralvevex.app13828.fragment.history.myfeedlist

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.component.network.repository.MyAccountRepository
import com.ralvevex.app13828.fragment.feed.newsfeed.ToggleLikeSubscriber
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.model.settings.appbrand.AppBrand
import com.ralvevex.app13828.util.ShareHelper
import com.ralvevex.app13828.util.extension.model.feed.descriptionByType
import com.ralvevex.app13828.util.extension.model.feed.getFirstAttachment

import timber.log.Timber

class MyFeedListPresenter(private val view: MyFeedListContract.View,
                          private val menuController: MenuController)
    : MyFeedListContract.Presenter() {

    private val myAccountRepository: MyAccountRepository = menuController.myAccountRepository
    private val feedRepository = menuController.feedRepository
    private val appBrand: AppBrand = menuController.appConfigStorage.appBrand
    private val appSettings = menuController.appConfigStorage.appSettings

    /**
     * Pagination cursor: null asks for the first page, otherwise it holds the id of the last feed
     * received so far.
     */
    private var lastId: Int? = null
    /**
     * Only the most recent share is kept, because each shareFeed call replaces it; onPause cancels
     * only that one.
     */
    private var shareHelper: ShareHelper? = null

    override fun onPause() {
        Timber.d("onPause")
        shareHelper?.attemptCancelTask()
    }

    override fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>) {
        Timber.d("requestToggleLike")
        ToggleLikeSubscriber(feedRepository)
                .request(coroutineContext, feed, adapter) { code: Int?, message: String? ->
                    view.showErrorMessage(code, message)
                }
    }

    override fun shareFeed(fragment: Fragment, feed: FeedModel) {
        Timber.d("shareFeed")
        shareHelper = ShareHelper(fragment, getSharedText(feed),
                feed.getFirstAttachment(), menuController.fileRepository, appBrand)
                .apply { share() }
    }

    override fun requestFeedDelete(feed: FeedModel) {
        Timber.d("requestFeedDelete")
        // On success the view gets back the same feed object, so it can remove that entry from its
        // list.
        feedRepository.deleteFeed(feed.id, coroutineContext, { view.onFeedDeleted(feed) }, view::showErrorMessage)
    }

    private fun getSharedText(model: FeedModel): String {
        // The share text is the feed description, a newline and then this link.
        val link = ShareHelper.getFeedShareLink(appSettings.shareConfig, model.id.toString())
        return model.descriptionByType() + "\n" + link
    }

    override fun requestUserFeedList(isPagination: Boolean) {
        Timber.d("requestUserFeedList")
        // A fresh (non-pagination) request resets the cursor, so the list restarts from the first
        // page.
        lastId = if (isPagination) lastId else null
        myAccountRepository.getMyFeedPaginationInfo(lastId, null, coroutineContext, { response: PaginationResponse<FeedModel> ->
            val feedList = response.data
            // The cursor moves only when the page has items: a page with ids 10, 9, 8 sets lastId
            // to 8, while a null or empty page leaves it as it was.
            if (feedList != null && feedList.isNotEmpty()) lastId = feedList.last().id
            view.onFeedPaginationInfoResponseSuccess(response, isPagination)
            // Loading is hidden on both the success path and the error path.
            view.hideLoading()
        }, { code: Int?, message: String? ->
            view.showErrorMessage(code, message)
            view.hideLoading()
        })
    }
}
