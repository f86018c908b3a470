/*
 * Shows the comments screen in the Violet style for a feed post or a gallery item. Factories put
 * the FeedModel or AlbumFile into the arguments. onViewCreated runs the base setup, then sets up
 * the toolbar and status bar, brand-color tinting, a text watcher, list dividers and, for feed
 * posts, the description. postCommentView starts in the brand color from paintViews, and the
 * watcher then switches it between the brand color and a fixed blue as the input empties or fills.
 * getBaseFeedView maps the post's computed type to a matching Violet feed view.
 */
package com.ralvevex.app13828.fragment.comments

import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13828.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app13828.recycler.adapter.comment.VioletCommentAdapter
import com.ralvevex.app13828.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.util.extension.model.feed.TYPE_BOOKING
import com.ralvevex.app13828.util.extension.model.feed.TYPE_COUPON
import com.ralvevex.app13828.util.extension.model.feed.TYPE_EVENT
import com.ralvevex.app13828.util.extension.model.feed.TYPE_IMAGE
import com.ralvevex.app13828.util.extension.model.feed.TYPE_MULTIPLE
import com.ralvevex.app13828.util.extension.model.feed.TYPE_POST_UNAVAILABLE
import com.ralvevex.app13828.util.extension.model.feed.TYPE_PRODUCT_IMAGE
import com.ralvevex.app13828.util.extension.model.feed.TYPE_PRODUCT_VIDEO
import com.ralvevex.app13828.util.extension.model.feed.TYPE_TEXT_ONLY
import com.ralvevex.app13828.util.extension.model.feed.TYPE_VIDEO
import com.ralvevex.app13828.util.extension.model.feed.TYPE_YOUKU
import com.ralvevex.app13828.util.extension.model.feed.TYPE_YOUTUBE
import com.ralvevex.app13828.util.extension.model.feed.type
import com.ralvevex.app13828.util.listener.SimpleTextWatcher
import com.ralvevex.app13828.view.ExpandableTextView
import com.ralvevex.app13828.view.feed.BaseFeedView
import com.ralvevex.app13828.view.feed.violet.VioletFeedBookingView
import com.ralvevex.app13828.view.feed.violet.VioletFeedCouponView
import com.ralvevex.app13828.view.feed.violet.VioletFeedEventView
import com.ralvevex.app13828.view.feed.violet.VioletFeedImageView
import com.ralvevex.app13828.view.feed.violet.VioletFeedMultipleView
import com.ralvevex.app13828.view.feed.violet.VioletFeedProductView
import com.ralvevex.app13828.view.feed.violet.VioletFeedTextOnlyView
import com.ralvevex.app13828.view.feed.violet.VioletFeedUnavailableView
import com.ralvevex.app13828.view.feed.violet.VioletFeedVideoHostingView
import com.ralvevex.app13828.view.feed.violet.VioletFeedVideoView

/**
 * Fills in the layout, comment adapter, toolbar title and feed-view factory for
 * BaseCommentsFragment, and adds its own coloring of the input and progress views.
 */
class VioletCommentsFragment : BaseCommentsFragment() {

    override val layoutRes: Int = R.layout.fragment_comments_violet

    /**
     * lazy builds one VioletCommentAdapter on the first read and returns that same instance on
     * every later read.
     */
    override val commentAdapter: BaseCommentAdapter by lazy { VioletCommentAdapter(menuController) }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The status bar view comes from this layout, so R.layout.fragment_comments_violet must
        // contain R.id.statusBar.
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
        // paintViews runs before the watcher is added, which gives postCommentView its brand-color
        // tint while the input is still empty; the watcher only reacts to later edits.
        paintViews()
        initTextChangeListener()
        // Draws a divider between vertical list rows, using the divider drawable from the
        // context's theme.
        recycler.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        arguments?.getParcelable<FeedModel>(EXTRA_FEED_MODEL)?.let { feedModel ->
            feedModel.description?.let { description ->
                requireView().findViewById<ExpandableTextView>(R.id.comment).setText(description)
            }
        }
    }

    /**
     * afterTextChanged fires after each edit of the comment field and recolors postCommentView's
     * drawable. Typing "a" makes the length 1 and picks the blue, while deleting it back to ""
     * restores menuController.brandColor.
     */
    private fun initTextChangeListener() {
        commentEditView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val drawable = postCommentView.drawable
                // empty input keeps the brand color, typed text switches to the fixed blue
                val color: Int = if (s.isEmpty()) {
                    menuController.brandColor
                } else {
                    // context!! throws NullPointerException if an edit arrives while the fragment
                    // is detached.
                    ContextCompat.getColor(context!!, R.color.blueberry_blue_color)
                }
                drawable.colorizeDrawable(color)
            }
        })
    }

    /**
     * Tints the progress bar's indeterminate drawable, the postCommentView drawable and the
     * showMore text with the same brand color, matching the empty-input color the watcher uses.
     */
    private fun paintViews() {
        val color = menuController.brandColor
        with(progressBar) {
            indeterminateDrawable.colorizeDrawable(color)
        }
        postCommentView.drawable.colorizeDrawable(color)
        showMore.setTextColor(color)
    }

    /**
     * Any other type throws IllegalArgumentException, and context!! throws if detached.
     */
    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        // The account flag feeds into type(), so the chosen view can change with it. Each branch
        // returns the view given back by setMenuController, and paired types share one view.
        return when (feedModel.type(menuController.accountManager.isAccountExist())) {
            TYPE_TEXT_ONLY -> VioletFeedTextOnlyView(context!!).setMenuController(menuController)
            TYPE_IMAGE -> VioletFeedImageView(context!!).setMenuController(menuController)
            TYPE_VIDEO -> VioletFeedVideoView(context!!).setMenuController(menuController)
            TYPE_MULTIPLE -> VioletFeedMultipleView(context!!).setMenuController(menuController)
            TYPE_PRODUCT_IMAGE,
            TYPE_PRODUCT_VIDEO -> VioletFeedProductView(context!!).setMenuController(menuController)
            TYPE_POST_UNAVAILABLE -> VioletFeedUnavailableView(context!!).setMenuController(menuController)
            TYPE_YOUTUBE,
            TYPE_YOUKU -> VioletFeedVideoHostingView(context!!).setMenuController(menuController)
            TYPE_BOOKING -> VioletFeedBookingView(context!!).setMenuController(menuController)
            TYPE_EVENT -> VioletFeedEventView(context!!).setMenuController(menuController)
            TYPE_COUPON -> VioletFeedCouponView(context!!).setMenuController(menuController)
            else -> throw IllegalArgumentException("Feed type is not supported")
        }
    }

    companion object {

        /**
         * Holds the simple class name, "VioletCommentsFragment", which is fixed when the class
         * loads.
         */
        val TAG: String = VioletCommentsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(feedModel: FeedModel): VioletCommentsFragment {
            // The model is passed as a Parcelable in the arguments bundle, which Android restores
            // when it recreates the fragment.
            val fragment = VioletCommentsFragment()
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_FEED_MODEL, feedModel)
            fragment.setArguments(bundle)
            return fragment
        }

        @JvmStatic
        fun newInstance(galleryItem: AlbumFile): VioletCommentsFragment {
            // Only EXTRA_GALLERY_ITEM is set, so getParcelable(EXTRA_FEED_MODEL) yields null in
            // onViewCreated and the description step is skipped.
            val fragment = VioletCommentsFragment()
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
