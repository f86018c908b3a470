/*
 * Runs a news feed screen. At construction it takes the feed repository, brand, settings and
 * screen title from the menu controller. Delete, like and paging requests go through the feed
 * repository on the presenter's coroutine context, and each result is passed back to the view.
 * Four local repositories, created on first use, act as pending queues: each try method hands the
 * first stored item to the view and then removes it. A share keeps its helper alive until a
 * permission result or a pause reaches it.
 */
package com.ralvevex.app13828.fragment.feed.newsfeed

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.component.module.LikesConterSharePrefStorage
import com.ralvevex.app13828.component.network.repository.FeedRepository
import com.ralvevex.app13828.db.model.feed.RCommentCounterModel
import com.ralvevex.app13828.db.model.feed.REditOwnerModel
import com.ralvevex.app13828.db.repository.feed.CommentCounterRepository
import com.ralvevex.app13828.db.repository.feed.EditFeedRepository
import com.ralvevex.app13828.db.repository.feed.EditOwnerRepository
import com.ralvevex.app13828.db.repository.feed.IncomingFeedRepository
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.feed.EditFeedModel
import com.ralvevex.app13828.model.feed.FeedLikesCount
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.model.settings.AppSettings
import com.ralvevex.app13828.model.settings.NavigationItem
import com.ralvevex.app13828.model.settings.appbrand.AppBrand
import com.ralvevex.app13828.util.ShareHelper
import com.ralvevex.app13828.util.extension.model.feed.descriptionByType
import com.ralvevex.app13828.util.extension.model.feed.getFirstAttachment

import timber.log.Timber

class BaseNewsFeedPresenter (private val view: BaseNewsFeedContract.View,
                             private val menuController: MenuController
                             ) : BaseNewsFeedContract.Presenter() {
    private val feedRepository: FeedRepository
    private val appBrand: AppBrand
    private val appSettings: AppSettings
    /**
     * Set by shareFeed and cleared once a permission result is forwarded, so pause and permission
     * callbacks only reach the most recent share.
     */
    private var shareHelper: ShareHelper? = null

    private var incomingFeedRepository: IncomingFeedRepository? = null
    private var editOwnerRepository: EditOwnerRepository? = null
    private var commentCounterRepository: CommentCounterRepository? = null
    private var editFeedRepository: EditFeedRepository? = null
    /**
     * Id of the last item in the most recent non-empty page; null means the next request starts
     * from the beginning.
     */
    private var lastId: Int? = null
    private val serverScreenTitle: String
    private val likesStorage by lazy { menuController.likeStorage }

    init {
        feedRepository = menuController.feedRepository
        appBrand = menuController.appConfigStorage.appBrand
        appSettings = menuController.appConfigStorage.appSettings
        serverScreenTitle = menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.FEED)
    }

    override fun onPause() {
        Timber.v(TAG, "onPause")
        // Asks the pending share, if there is one, to cancel its task.
        shareHelper?.attemptCancelTask()
    }

    override fun shareFeed(fragment: Fragment, model: FeedModel) {
        Timber.v(TAG, "shareFeed")
        // The helper is kept in the field so a later permission result or pause can reach it, and
        // share() starts on the new instance at once.
        shareHelper = ShareHelper(fragment, getSharedText(model), model.getFirstAttachment(), menuController.fileRepository, appBrand)
                                    .apply { share() }
    }

    override fun requestFeedDelete(feed: FeedModel) {
        Timber.v(TAG, "requestFeedDelete")
        feedRepository.deleteFeed(feed.id, coroutineContext, { view.onFeedDeleted(feed) }, view::showErrorMessage)
    }

    override fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>) {
        Timber.v(TAG, "requestToggleLike")
        ToggleLikeSubscriber(feedRepository)
                .request(coroutineContext,
                        feed = feed,
                        adapter = adapter,
                        success = { view.likeRequestSuccess(feed) },
                        onErrorListener = view::showErrorMessage)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        Timber.v(TAG, "onRequestPermissionsResult")
        // The helper is dropped after forwarding, so each share receives at most one permission
        // result.
        shareHelper?.apply {
            onRequestPermissionsResult(requestCode, grantResults)
            shareHelper = null
        }
    }

    override fun getStoredFeedModel() {
        val feedModel = likesStorage.getCount()
        // With nothing stored, the view still gets an update, using FeedLikesCount(-1, -1).
        feedModel?.let {
            view.updateLikeCounter(feedModel)
        } ?: view.updateLikeCounter(FeedLikesCount(-1, -1))

    }

    override fun clearLikeStorage() {
        likesStorage.clearStorage()
    }

    override fun tryGetIncomingPost() {
        // Each queue repository is created once, on its first call, and registered through
        // addCloseable; the three try methods that follow repeat this pattern.
        if (incomingFeedRepository == null) {
            incomingFeedRepository = IncomingFeedRepository().also {
                addCloseable(it)
            }
        }
        incomingFeedRepository?.let {
            // Only one item is handled per call: it is shown, then removed, so repeated calls work
            // through the stored items one at a time.
            val post = it.first()
            post?.let { postModel ->
                view.addNewFeed(postModel)
                it.remove(postModel)
            }

        }
    }

    override fun tryGetEditedOwnerModel() {
        if (editOwnerRepository == null) {
            editOwnerRepository = EditOwnerRepository().also {
                addCloseable(it)
            }
        }
        editOwnerRepository?.let {
            val owner = it.first()
            owner?.let { ownerData ->
                view.updateOwnerData(ownerData)
                it.remove(ownerData)
            }
        }
    }

    override fun tryGetCommentsCounter() {
        if (commentCounterRepository == null) {
            commentCounterRepository = CommentCounterRepository().also {
                addCloseable(it)
            }
        }
        commentCounterRepository?.let {
            val counterModel = it.first()
            counterModel?.let { counter ->
                view.updateCommentCounter(counter)
                it.remove(counter)
            }
        }
    }

    override fun tryGetEditFeed() {
        if (editFeedRepository == null) editFeedRepository = EditFeedRepository().also { addCloseable(it) }
        editFeedRepository?.let { repository ->
            val editFeed = repository.first()
            editFeed?.let { view.editFeed(it); repository.remove(it) }
        }
    }

    override fun canUserPostFeed(): Boolean {
        return appSettings.canUserPostFeed
    }

    override fun serverScreenTitle(): String {
        return serverScreenTitle
    }

    override fun requestFeedPaginationInfo(isPagination: Boolean) {
        // A fresh load (isPagination false) resets lastId to null, while paging reuses it. For
        // example, after a page ending with id 57, the next page is requested with 57.
        val id = if (isPagination) lastId else null
        lastId = id
        // On failure the loader is hidden, and an empty message is replaced by a fixed key before
        // it reaches the view; msg is asserted non-null.
        feedRepository.requestFeedPaginationInfo(id,
                coroutineContext = coroutineContext,
                onSuccess = { response ->
                         response.data?.let {
                             // A null or empty page leaves lastId unchanged, so the next page
                             // request repeats the same starting id.
                             if (it.isNotEmpty()) lastId = it.last().id
                         }
                         view.hideLoading()
                         view.onFeedPaginationInfoResponseSuccess(response, isPagination)
                },
                onFailed = { code, msg ->
                    view.hideLoading()
                    view.onFeedListRequestError(code, msg!!.ifEmpty { "ERROR_APPLICATION_IS_STOPPED" })
                })
    }

    private fun getSharedText(model: FeedModel): String {
        // When a replaceable key is set, the text is the post's description followed by a per-post
        // link built from the share config and the post id; otherwise it is the share config's app
        // text.
        return if (appSettings.shareConfig.replaceableKey != null)
            "${model.descriptionByType()}\n${ShareHelper.getFeedShareLink(appSettings.shareConfig, model.id.toString())}"
        else appSettings.shareConfig.app
    }

    companion object {
        private val TAG = BaseNewsFeedPresenter::class.java.simpleName
    }
}
