package com.ralvevex.app13828.fragment.comments

import android.content.Context
import com.ralvevex.app13828.base.fragment.BasePresenter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.comment.EditCommentModel
import com.ralvevex.app13828.model.comment.commentmodel.CommentModel
import com.ralvevex.app13828.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app13828.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13828.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app13828.recycler.holder.feed.VideoViewController
import com.ralvevex.app13828.util.AdjustKeyboardUtil
import com.ralvevex.app13828.util.AnimatedLikeViewProvider
import com.ralvevex.app13828.util.extension.android.activity
import com.ralvevex.app13828.util.extension.android.castActivity
import com.ralvevex.app13828.util.extension.android.hideKeyboard
import com.ralvevex.app13828.util.extension.android.showKeyboard
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.toast.ToastType
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.util.toast.showToast
import com.ralvevex.app13828.view.CommentGalleryView
import com.ralvevex.app13828.view.CommentSocialOptionsView
import com.ralvevex.app13828.view.feed.BaseFeedVideoView
import com.ralvevex.app13828.view.feed.BaseFeedView
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Abstract comments screen that places a post or gallery item above its comment list and lets the
 * user refresh, page, post, edit and delete comments; subclasses supply the layout, the adapter
 * and the feed view, while a presenter chosen from the arguments does the requests and reports
 * back through the CommentsContract.View callbacks.
 */
abstract class BaseCommentsFragment : BaseFragment(), CommentsContract.View {

    abstract val layoutRes: Int
    /**
     * Read once in initRecyclerView and stored in adapter, so a subclass getter that builds a new
     * adapter per call still gives one adapter per view.
     */
    abstract val commentAdapter: BaseCommentAdapter

    /**
     * Called only when the arguments hold a FeedModel; the result is bound, wired to like
     * animation or video when it supports them, and put first in cardContainer.
     */
    abstract fun getBaseFeedView(feedModel: FeedModel): BaseFeedView

    abstract fun setToolbarTitle(title: String)

    override fun isDrawerEnabled(): Boolean = false

    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recycler: RecyclerView by view(R.id.recycler)

    protected val showMore by view<TextView>(R.id.show_more)
    protected val commentEditView by view<EditText>(R.id.commentText)
    protected val postCommentView by view<ImageView>(R.id.post_comment)

    private val viewFlipper by view<ViewFlipper>(R.id.post_comment_view_flipper)
    protected val progressBar by view<ProgressBar>(R.id.post_comment_progress)

    protected val cardContainer: ViewGroup by view(R.id.main_card_container)
    private val saveButton by view<TextView>(R.id.save)
    private val scrollView by view<NestedScrollView>(R.id.nested_scroll_view)
    private val socialOptionsView by view<CommentSocialOptionsView>(R.id.extra_social_options)

    private val toolbarTitle: String by lazy { getString(R.string.COMMENTS) }
    /**
     * Creation needs both activity and view. It is created in onViewCreated for each new view and
     * first used in onStart.
     */
    private lateinit var adjustKeyboardUtil: AdjustKeyboardUtil

    /**
     * Holds the last successful pagination response and is cleared when a pagination request
     * fails.
     */
    private var paginationInfo: PaginationResponse<CommentModel>? = null

    protected lateinit var adapter: BaseCommentAdapter
    /**
     * Built inside the arguments block of onViewCreated, so the fragment needs arguments: without
     * them the later reads of likableViewModel.id throw.
     */
    private lateinit var likableViewModel: LikableAndSharableViewModel

    protected lateinit var menuController: MenuController
    protected lateinit var presenter: CommentsContract.Presenter

    override fun getPresenter(): BasePresenter = presenter
    /**
     * Non-null while an existing comment is being edited; it makes makePostRequest edit instead of
     * post, and because it lives on the fragment rather than the view it is reapplied to the
     * adapter after the view is recreated.
     */
    private var editingCommentId: Int? = null

    /**
     * menuController is taken from the host context here, before onViewCreated and
     * initSwipeRefresh read it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    /**
     * attachToRoot is false because the fragment framework adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(layoutRes, container, false)!!

    /**
     * Order matters: presenter and likableViewModel must be set by the arguments block before the
     * recycler, refresh and first page request use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated")
        adjustKeyboardUtil = AdjustKeyboardUtil(activity!!, view)
        EventBus.getDefault().register(this)

        arguments?.let {
            val feedModel = it.getParcelable<FeedModel>(EXTRA_FEED_MODEL)
            val albumFile = it.getParcelable<AlbumFile>(EXTRA_GALLERY_ITEM)

            // When both extras are present the FeedModel wins and the AlbumFile is only passed on
            // to the view model.
            val mainView = if (feedModel != null) {
                presenter = FeedCommentsPresenter(this, menuController)

                val feedView = getBaseFeedView(feedModel)
                feedView.bindModel(feedModel)

                if (feedView is AnimatedLikeViewProvider) {
                    socialOptionsView.setAnimatedLikeView((feedView as AnimatedLikeViewProvider).animatedLikeView)
                }

                if (feedView is BaseFeedVideoView) {
                    initVideo(feedView, feedModel)
                }

                feedView
            } else if (albumFile != null) {
                presenter = GalleryCommentsPresenter(this, menuController)

                val feedView = CommentGalleryView(this.context!!)
                feedView.setMenuController(menuController)
                feedView.bindModel(albumFile)

                socialOptionsView.setAnimatedLikeView(feedView.animatedLikeView)

                feedView
            } else {
                throw IllegalArgumentException("Comments object not supported")
            }

            // Index 0 keeps the post or gallery item ahead of any children the layout already put
            // in the container.
            cardContainer.addView(mainView, 0)

            likableViewModel = LikableAndSharableViewModel(feedModel, albumFile, presenter, this)
        }

        initRecyclerView()
        initSwipeRefresh()
        // First page: null cursor and isPagination false, so a non-empty result replaces the
        // adapter list rather than appending.
        presenter.requestCommentsPaginationInfo(likableViewModel.id, null, null, false)

        // Restores the edit highlight on a recreated view; onStart repeats this after the fragment
        // comes back.
        editingCommentId?.let { adapter.updateEditingComment(it) }

        setListeners()

        socialOptionsView.bindEntity(likableViewModel)
    }

    /**
     * Gives a feed video view its own player that stays paused until started; the play callback
     * throws IllegalStateException if it is ever invoked.
     */
    private fun initVideo(videoView: BaseFeedVideoView, model: FeedModel) {
        val trackSelector = DefaultTrackSelector()
        val exoPlayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector)

        exoPlayer.playWhenReady = false
        val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, context!!.applicationInfo.name))
        val playListener: (Unit) -> Unit = {
            throw IllegalStateException("Shouldn't be possible to click button")
        }

        VideoViewController(menuController, videoView).apply {
            setModel(model)
            setExoPlayer(exoPlayer, dataSourceFactory, playListener)
        }
    }

    fun setListeners() {
        postCommentView.setOnClickListener { createOnEditFeed() }
        saveButton.setOnClickListener { createOnEditFeed() }
        // The adapter's lastCommentId is the paging cursor, and isPagination true makes the
        // success callback append with addLast.
        showMore.setOnClickListener { presenter.requestCommentsPaginationInfo(likableViewModel.id, adapter.lastCommentId, null, true) }
    }

    private fun initRecyclerView(): RecyclerView =
            recycler.apply {
                setHasFixedSize(true)

                val layoutManager = LinearLayoutManager(activity)
                // With reverseLayout the adapter's first item sits at the bottom, which is why a
                // new comment is added with addFirst and the scroll view is then scrolled down.
                layoutManager.reverseLayout = true
                setLayoutManager(layoutManager)

                this@BaseCommentsFragment.adapter = commentAdapter
                setAdapter(this@BaseCommentsFragment.adapter)
            }

    private fun initSwipeRefresh(): SwipeRefreshLayout =
            refreshLayout.apply {
                setColorSchemeColors(menuController.brandColor)
                // The fragment itself is the refresh listener; see onRefresh.
                setOnRefreshListener(this@BaseCommentsFragment)
            }

    /**
     * Keyboard adjustment is on only between onStart and onStop, matching the enable and disable
     * calls.
     */
    override fun onStart() {
        super.onStart()
        adjustKeyboardUtil.enable()

        editingCommentId?.let { adapter.updateEditingComment(it) }
    }

    override fun onStop() {
        super.onStop()
        adjustKeyboardUtil.disable()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(toolbarTitle)
    }

    private fun showSaveButton() {
        postCommentView.visibility = View.GONE
        saveButton.visibility = View.VISIBLE
    }

    private fun showPostButton() {
        postCommentView.visibility = View.VISIBLE
        saveButton.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        // Stops the spinner so a refresh still running when the fragment pauses does not leave it
        // showing on return.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()

        activity?.hideKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")

        // The comment count is saved from adapter.itemCount, so it counts only the comments loaded
        // into the list.
        val feedId = likableViewModel.id
        presenter.saveCommentCount(feedId, adapter.itemCount)

        // Pairs with the register call in onViewCreated, so each new view registers once and
        // unregisters once.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Shared by the post and save buttons; the text is trimmed, so "  hi " is sent as "hi" and
     * input of only spaces shows a hint toast and sends nothing.
     */
    private fun createOnEditFeed() {
        val feedText = commentEditView.text.toString().trim()

        if (feedText.isNotEmpty()) {
            makePostRequest(feedText)

        } else {
            context!!.showToast(R.string.PLEASE_TYPE_A_COMMENT, ToastType.INFO)
        }
    }

    private fun makePostRequest(text: String) {
        // Swaps the send button for the progress bar; every success or error callback calls
        // showPrevious to swap it back.
        viewFlipper.showNext()

        // Edits the comment being edited when editingCommentId is set, otherwise posts a new
        // comment on the current entity.
        editingCommentId?.let { presenter.editComment(it, text) }
                ?: presenter.postComment(likableViewModel.id, text)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        refreshLayout.isRefreshing = true
        presenter.requestCommentsPaginationInfo(likableViewModel.id, null, null, false)
    }

    /**
     * Delivered on the main thread, so handlers can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDeleteReceived(event: CommentDeleteEvent) {
        Timber.d("onCommentDeleteReceived")
        presenter.deleteComment(event.comment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentEditReceived(event: CommentEditEvent) {
        Timber.d("onCommentEditReceived")
        showSaveButton()

        val commentToEdit = event.comment
        editingCommentId = commentToEdit.getId()
        adapter.updateEditingComment(editingCommentId)

        commentEditView.setText(commentToEdit.getText())
        commentEditView.requestFocus()
        commentEditView.setSelection(commentEditView.text.length)

        commentEditView.showKeyboard()
    }

    /**
     * The Show more button is hidden when the response is the last page; null or empty data leaves
     * the list untouched, even for a refresh.
     */
    override fun onCommentsPaginationInfoRequestSuccess(galleryComment: PaginationResponse<CommentModel>, isPagination: Boolean) {
        Timber.d("onCommentsPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false

        setMoreButtonVisibility(galleryComment.isLast())

        paginationInfo = galleryComment

        galleryComment.getData()?.takeIf { it.isNotEmpty() }
                ?.let {
                    if (isPagination)
                        adapter.addLast(it)
                    else
                        adapter.updateList(it)
                }
    }

    private fun setMoreButtonVisibility(isLast: Boolean) {
        showMore.visibleIf(!isLast)
    }

    /**
     * Clears paginationInfo and keeps the list the adapter already shows.
     */
    override fun onCommentsPaginationInfoRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onCommentsPaginationInfoRequestError")
        refreshLayout.isRefreshing = false
        context!!.showErrorToast(errorId, errorMsg)

        paginationInfo = null
    }

    /**
     * Clears the input only on success, so the typed text survives a failed post.
     */
    override fun onCommentPostSuccess(newComment: CommentModel) {
        Timber.d("onCommentPostSuccess")
        viewFlipper.showPrevious()
        context!!.showToast(R.string.COMMENT_WAS_POSTED, ToastType.SUCCESS)

        commentEditView.text.clear()
        adapter.addFirst(newComment)

        activity?.hideKeyboard()
        scrollView.fullScroll(View.FOCUS_DOWN)
    }

    /**
     * Updates the row in place by id, then leaves edit mode by clearing editingCommentId and
     * restoring the Post button.
     */
    override fun onCommentEditSuccess(editComment: EditCommentModel) {
        Timber.d("onCommentEditSuccess")
        viewFlipper.showPrevious()
        context!!.showToast(R.string.COMMENT_WAS_EDITED, ToastType.SUCCESS)

        commentEditView.text.clear()
        adapter.edit(editComment.getId(), editComment.getText())
        editingCommentId = null

        showPostButton()
        activity?.hideKeyboard()
    }

    override fun onCommentDeleteSuccess(comment: CommentModel) {
        Timber.d("onCommentDeleteSuccess")
        context!!.showToast(R.string.COMMENT_WAS_DELETED, ToastType.SUCCESS)
        adapter.delete(comment)
    }

    /**
     * Used for failed posts and edits alike; it always leaves edit mode and restores the Post
     * button, but keeps the typed text.
     */
    override fun onCommentRequestError(errorId: Int?, errorMsg: String?) {
        Timber.e("onCommentRequestError")
        context!!.showErrorToast(errorId, errorMsg)
        viewFlipper.showPrevious()
        editingCommentId = null
        adapter.updateEditingComment(null)
        showPostButton()
    }

    override fun onToggleLikeError(errorId: Int?, errorMsg: String?) {
        Timber.d("onToggleLikeError")
        context!!.showErrorToast(errorId, errorMsg)
    }

    companion object {

        /**
         * The simple class name, usable as a fragment tag or log tag.
         */
        val TAG: String = BaseCommentsFragment::class.java.simpleName

        /**
         * Argument key for a FeedModel; onViewCreated reads it and subclasses use it when building
         * arguments.
         */
        @JvmStatic
        protected val EXTRA_FEED_MODEL = "EXTRA_FEED_MODEL"

        /**
         * Argument key for an AlbumFile, used only when no FeedModel is present.
         */
        @JvmStatic
        protected val EXTRA_GALLERY_ITEM = "EXTRA_GALLERY_ITEM"
    }
}
