/*
 * Shows album files in a horizontally swiping, page-snapping RecyclerView with like, comment and
 * share actions; subclasses supply only the layout. onViewCreated reads the item list and start
 * position from the arguments, or a page the presenter saved, then builds the pager, fills the
 * counters and wires a postponed shared-element enter transition. lastVisiblePosition is the
 * shared cursor: the scroll listener moves it when a swipe settles, and every action handler works
 * on the item at that index. A like is flipped locally before the presenter request, and
 * likeToggleReceiving with likeTogglePosition track the pending request so that an error or onStop
 * can flip it back.
 */
package com.ralvevex.app13828.fragment.gallery.pager

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.SharedElementCallback
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.model.file.ServerAttachmentType
import com.ralvevex.app13828.model.gallery.AlbumFileType
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13828.model.serverattachment.ServerAttachment
import com.ralvevex.app13828.model.tool.ShareMessageBuilder
import com.ralvevex.app13828.recycler.adapter.gallery.GalleryPagerAdapter
import com.ralvevex.app13828.util.ScrollLinearLayoutManager
import com.ralvevex.app13828.util.ShareHelper
import com.ralvevex.app13828.util.initActionBar
import com.ralvevex.app13828.util.extension.android.castActivity
import com.ralvevex.app13828.util.extension.android.optionalView
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.preventMultipleClick
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.view.TouchImageView
import java.io.Serializable
import timber.log.Timber

/**
 * The layout from getLayoutId must contain every id looked up with requireView().findViewById
 * here; only the toolbar is read as optional.
 */
abstract class BaseGalleryPagerFragment : BaseFragment(), GalleryPagerContract.View {

    /**
     * Nullable, so initActionBar and onResume touch the toolbar only when the layout has one.
     */
    private val toolbar: Toolbar? by optionalView(R.id.toolbar)

    /**
     * Set in onAttach from the host activity and read from onViewCreated onward for config,
     * templates, navigation and the file repository.
     */
    protected lateinit var menuController: MenuController
    private lateinit var presenter: GalleryPagerContract.Presenter
    private lateinit var adapter: GalleryPagerAdapter
    private lateinit var layoutManager: ScrollLinearLayoutManager
    private lateinit var likeAnimation: Animation
    private lateinit var items: List<AlbumFile>
    /**
     * Index of the page now shown; it starts from the saved or argument position and changes only
     * when a scroll settles on a different fully visible page.
     */
    private var lastVisiblePosition: Int = 0
    /**
     * True from a like click until the presenter reports success or error, or until onStop reverts
     * the like.
     */
    private var likeToggleReceiving = false
    /**
     * Captured at click time so a revert flips the same item even if the user has swiped to
     * another page since.
     */
    private var likeTogglePosition: Int = 0
    /**
     * Image animated by the enter transition; zooming is off during the transition and is turned
     * back on after ESTIMATED_TRANSITION_DURATION.
     */
    private var sharedElement: TouchImageView? = null
    /**
     * Held so a later permission result can be forwarded to the same helper, and so onPause can
     * cancel its work.
     */
    private var shareHelper: ShareHelper? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Must run before onViewCreated, which reads menuController at once.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        // The transition stays paused until the adapter's ready callback in initRecyclerView calls
        // startPostponedEnterTransition.
        postponeEnterTransition()

        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // When this setting is on, both the like and comment areas are hidden; the share area
        // stays visible.
        val hideLikesAndComments = menuController.appConfigStorage.appSettings.hideCommentsAndLikes
        requireView().findViewById<LinearLayout>(R.id.likeLayout).visibleIf(hideLikesAndComments.not())
        requireView().findViewById<LinearLayout>(R.id.commentsLayout).visibleIf(hideLikesAndComments.not())

        setListeners()

        context?.let {
            requireView().findViewById<ImageView>(R.id.commentsButton).setImageDrawable(
                    ContextCompat.getDrawable(it, menuController.galleryTemplate.getCommentDrawable()))
        }

        val shareStringRes = menuController.galleryTemplate.getShareString()
        // A template with no share string leaves the share label empty.
        val shareString = if (shareStringRes != null)
            resources.getString(shareStringRes)
        else
            null

        requireView().findViewById<TextView>(R.id.shareText).text = shareString
        initActionBar()

        // Created before anything below reads it; getPresenter and the lifecycle callbacks after
        // this point rely on it.
        presenter = GalleryPagerPresenter(this, menuController)
        // The arguments must come from createArguments; without a list, this cast to a non-null
        // List throws.
        items = arguments?.getSerializable(ITEMS_EXTRA) as List<AlbumFile>
        val currentPage = presenter.getCurrentPage(INTERNAL_POSITION_EXTRA)

        // -1 means no page was saved, so start from the position passed in the arguments
        lastVisiblePosition = if (currentPage != -1) {
            presenter.getCurrentPage(INTERNAL_POSITION_EXTRA)!!
        } else {
            // The !! throws only when the fragment has no arguments at all.
            arguments?.getInt(POSITION_EXTRA)!!
        }

        // Loaded once and reused by every startLikeAnimation call.
        likeAnimation = AnimationUtils.loadAnimation(context, R.anim.like_appear)

        // The recycler is set up first because updateCounters reads items and the shared-element
        // callback uses layoutManager.
        initRecyclerView(lastVisiblePosition)
        updateCounters(lastVisiblePosition)
        handleTransitionStart(lastVisiblePosition)
        handleTransitionEnd()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Saves the page so a recreated view reopens where it was; onDetach clears it, so a fresh
        // attach starts from POSITION_EXTRA.
        presenter.saveCurrentPage(lastVisiblePosition, INTERNAL_POSITION_EXTRA)
    }

    override fun onDetach() {
        super.onDetach()
        presenter.clearCurrentPage(INTERNAL_POSITION_EXTRA)
    }

    private fun handleTransitionStart(position: Int) {
        // The position is the one fixed in onViewCreated, not the current page when the callback
        // fires.
        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: List<String>, sharedElements: MutableMap<String, View>) {
                // Zooming is disabled so touch scaling cannot interfere while the transition
                // animates the image.
                sharedElement = getSharedElement(position).apply { disableZooming() }
            }
        })
    }

    private fun handleTransitionEnd() {
        // No transition-end event is used; zooming is re-enabled after a fixed 1000 ms, and only
        // if the fragment is resumed at that moment.
        view?.postDelayed({
            if (isResumed) {
                sharedElement?.enableZooming()
            }
        }, ESTIMATED_TRANSITION_DURATION)
    }

    /**
     * The !! throws if no view is laid out for that position when the transition maps its
     * elements.
     */
    private fun getSharedElement(position: Int) = layoutManager.findViewByPosition(position)?.findViewById<TouchImageView>(R.id.touchImage)!!

    protected abstract fun getLayoutId(): Int

    /**
     * Open so subclasses can replace the toolbar setup.
     */
    open fun initActionBar() {
        toolbar?.let {
            initActionBar(menuController, it)
        }
    }

    private fun setListeners() {
        requireView().findViewById<LinearLayout>(R.id.likeLayout).setOnClickListener {
            Timber.d("onLikeClicked")
            view?.let { preventMultipleClick(it) }
            // The UI changes first; the flag and position are stored so onToggleLikeError or
            // onStop can undo exactly this toggle.
            toggleLike()
            likeToggleReceiving = true
            likeTogglePosition = lastVisiblePosition
            presenter.requestToggleLike(currentItem().id)
        }

        requireView().findViewById<LinearLayout>(R.id.commentsLayout).setOnClickListener {
            Timber.d("onCommentsClicked")
            view?.let { preventMultipleClick(it) }
            menuController.navigationController.goComments(currentItem())
        }

        requireView().findViewById<LinearLayout>(R.id.shareLayout).setOnClickListener {
            Timber.d("onShareClicked")
            view?.let { preventMultipleClick(it) }
            // The share count is requested before sharing starts, whatever the share's outcome.
            presenter.requestIncrementAmountOfShares(currentItem().id)
            val shareMessage = ShareMessageBuilder.createShareGalleryMessage(it.context, menuController.appConfigStorage.appSettings.shareConfig.app)
            val item = items[lastVisiblePosition]
            // Any album type other than IMAGE or VIDEO is shared as an image.
            val serverFileType = when (item.type) {
                AlbumFileType.IMAGE -> ServerAttachmentType.IMAGE
                AlbumFileType.VIDEO -> ServerAttachmentType.VIDEO
                else -> ServerAttachmentType.IMAGE
            }
            shareHelper = ShareHelper(this, shareMessage, ServerAttachment(serverAttachmentFileName = item.fileName, type = serverFileType), menuController.fileRepository, menuController.appConfigStorage.appBrand)
            shareHelper?.share()
        }
    }

    private fun initRecyclerView(position: Int) {
        requireView().findViewById<RecyclerView>(R.id.recycler).setHasFixedSize(true)
        // Context is attached during onViewCreated, so layoutManager is set before the next line
        // reads it.
        context?.let { layoutManager = ScrollLinearLayoutManager(it, RecyclerView.HORIZONTAL, false) }
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = layoutManager
        // The first callback's flag locks paging when true and unlocks it when false; the second
        // resumes the postponed enter transition.
        adapter = GalleryPagerAdapter(menuController, {
            layoutManager.setScrollEnabled(!it)
        }, {
            startPostponedEnterTransition()
        })
        adapter.addAll(items)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        // Snapping makes each swipe settle on a single full page, so the first completely visible
        // item is the current page.
        PagerSnapHelper().attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recycler))
        requireView().findViewById<RecyclerView>(R.id.recycler).scrollToPosition(position)

        requireView().findViewById<RecyclerView>(R.id.recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // While a page is only partly on screen this returns NO_POSITION, which the check
                // below skips.
                val currentFirstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()

                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && currentFirstVisiblePosition != lastVisiblePosition
                        && currentFirstVisiblePosition != RecyclerView.NO_POSITION) {
                    // Rebinds the page being left before the cursor moves; for example, a swipe
                    // from 3 to 4 rebinds item 3, shows item 4's counters and sets
                    // lastVisiblePosition to 4.
                    adapter.notifyItemChanged(lastVisiblePosition)

                    updateCounters(currentFirstVisiblePosition)
                    lastVisiblePosition = currentFirstVisiblePosition
                }
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult, requestCode[$requestCode]")
        // The helper serves one share only; after it receives this result it is dropped, so later
        // results are not forwarded to it.
        shareHelper?.let {
            it.onRequestPermissionsResult(requestCode, grantResults)
            shareHelper = null
        }
    }

    override fun onResume() {
        super.onResume()
        toolbar?.title = ""
        // Re-reads the current item so the counts and like icon match the model after the fragment
        // was away.
        updateCounters(lastVisiblePosition)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        shareHelper?.apply {
            // Leaving the screen cancels any share work still running.
            attemptCancelTask()
        }
    }

    override fun onStop() {
        super.onStop()

        Timber.d("onStop")

        // Revert the locally toggled like when no answer arrived before stopping
        if (likeToggleReceiving) {
            likeToggleReceiving = false
            toggleLike(likeTogglePosition)
        }
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled() = false

    companion object {

        @JvmStatic
        val TAG: String = BaseGalleryPagerFragment::class.java.simpleName
        private const val POSITION_EXTRA = "POSITION_EXTRA"
        private const val INTERNAL_POSITION_EXTRA = "INTERNAL_POSITION_EXTRA"
        private const val ITEMS_EXTRA = "ITEMS_EXTRA"
        /**
         * Fixed estimate, in milliseconds, used by handleTransitionEnd in place of a real
         * transition-end event.
         */
        private const val ESTIMATED_TRANSITION_DURATION = 1000L

        @JvmStatic
        fun createArguments(items: List<AlbumFile>, pos: Int) = Bundle().apply {
            putSerializable(ITEMS_EXTRA, items as Serializable)
            putInt(POSITION_EXTRA, pos)
        }
    }

    /**
     * The position must be a valid index into items.
     */
    internal fun updateCounters(position: Int) {
        Timber.d("updateCounters")
        val item = items[position]
        updateLikeIndicator(item)
        updateCommentsCounter(item)
    }

    private fun updateLikeIndicator(item: AlbumFile) {
        // With a template plural resource, the count picks the quantity form, so 1 and 5 may use
        // different wording; without one, the raw number such as "5" is shown.
        val likeFormatedString = if (menuController.galleryTemplate.getLikeString() != null) {
            val likeString = menuController.galleryTemplate.getLikeString()
            resources.getQuantityString(likeString!!, item.amountOfLikes, item.amountOfLikes)
        } else {
            null
        }
        requireView().findViewById<TextView>(R.id.likesCount).text = likeFormatedString ?: item.amountOfLikes.toString()
        requireView().findViewById<ImageView>(R.id.likeButton).setImageResource(
                if (item.isLiked) {
                    R.drawable.ic_gallery_like_pressed
                } else {
                    R.drawable.ic_gallery_like_normal
                })
    }

    private fun updateCommentsCounter(item: AlbumFile) {
        val commentFormatedString = if (menuController.galleryTemplate.getCommentsString() != null) {
            val commentsString = menuController.galleryTemplate.getCommentsString()
            resources.getQuantityString(commentsString!!, item.amountOfComments, item.amountOfComments)
        } else {
            null
        }
        requireView().findViewById<TextView>(R.id.commentsCount).text = commentFormatedString ?: item.amountOfComments.toString()
    }

    /**
     * The presenter updates the item at position, but the counters are always refreshed for the
     * page now shown.
     */
    private fun toggleLike(position: Int = lastVisiblePosition) {
        presenter.updateLikesInModel(items[position])
        updateCounters(lastVisiblePosition)
    }

    private fun currentItem(): AlbumFile {
        return items[lastVisiblePosition]
    }

    /**
     * On success the local flip already matches the server, so only the pending flag is cleared.
     */
    override fun onToggleLikeSuccess() {
        likeToggleReceiving = false
    }

    override fun onToggleLikeError(errorId: Int?, errorMsg: String?) {
        context?.let {
            showErrorToast(it, errorId, errorMsg)
        }
        // Reverts only if still pending; if onStop already reverted and cleared the flag, the like
        // is not flipped a second time.
        if (likeToggleReceiving) {
            likeToggleReceiving = false
            toggleLike(likeTogglePosition)
        }
    }

    override fun startLikeAnimation() {
        requireView().findViewById<ImageView>(R.id.animatedLike).visibility = View.VISIBLE
        // The listener is set again on each call and hides the overlay once the animation ends.
        likeAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                requireView().findViewById<ImageView>(R.id.animatedLike).visibility = View.GONE
            }
        })
        requireView().findViewById<ImageView>(R.id.animatedLike).startAnimation(likeAnimation)
    }
}
