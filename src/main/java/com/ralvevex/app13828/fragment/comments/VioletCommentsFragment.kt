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

class VioletCommentsFragment : BaseCommentsFragment() {

    override val layoutRes: Int = R.layout.fragment_comments_violet

    /**
     * Built on first access and reused for the life of this fragment instance, so every reader
     * gets the same adapter.
     */
    override val commentAdapter: BaseCommentAdapter by lazy { VioletCommentAdapter(menuController) }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
        // Paints with the brand color before the listener is attached, so the send icon starts in
        // the same color the listener uses for empty input.
        paintViews()
        initTextChangeListener()
        recycler.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        // Only a feed-model argument carries a description. A gallery-item argument or a null
        // description leaves the comment view unchanged.
        arguments?.getParcelable<FeedModel>(EXTRA_FEED_MODEL)?.let { feedModel ->
            feedModel.description?.let { description ->
                requireView().findViewById<ExpandableTextView>(R.id.comment).setText(description)
            }
        }
    }

    private fun initTextChangeListener() {
        commentEditView.addTextChangedListener(object : SimpleTextWatcher() {
            // Runs after every edit and recolors the same send-icon drawable in place. context!!
            // throws if an edit arrives while the fragment is detached.
            override fun afterTextChanged(s: Editable) {
                val drawable = postCommentView.drawable
                // empty input keeps the brand color, typed text switches to the fixed blue
                val color: Int = if (s.isEmpty()) {
                    menuController.brandColor
                } else {
                    ContextCompat.getColor(context!!, R.color.blueberry_blue_color)
                }
                drawable.colorizeDrawable(color)
            }
        })
    }

    /**
     * The brand color goes to the progress spinner, the send icon and the show-more text.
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
     * Codes 4 and 5 share the product view, and codes 7 and 11 share the video-hosting view. Any
     * other code throws IllegalArgumentException, and context!! throws if detached.
     */
    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        // numeric feed type codes as returned by FeedModel.type()
        return when (feedModel.type(menuController.accountManager.isAccountExist())) {
            0 -> VioletFeedTextOnlyView(context!!).setMenuController(menuController)
            1 -> VioletFeedImageView(context!!).setMenuController(menuController)
            2 -> VioletFeedVideoView(context!!).setMenuController(menuController)
            3 -> VioletFeedMultipleView(context!!).setMenuController(menuController)
            4,
            5 -> VioletFeedProductView(context!!).setMenuController(menuController)
            6 -> VioletFeedUnavailableView(context!!).setMenuController(menuController)
            7,
            11 -> VioletFeedVideoHostingView(context!!).setMenuController(menuController)
            8 -> VioletFeedBookingView(context!!).setMenuController(menuController)
            9 -> VioletFeedEventView(context!!).setMenuController(menuController)
            10 -> VioletFeedCouponView(context!!).setMenuController(menuController)
            else -> throw IllegalArgumentException("Feed type is not supported")
        }
    }

    companion object {

        val TAG: String = VioletCommentsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(feedModel: FeedModel): VioletCommentsFragment {
            val fragment = VioletCommentsFragment()
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_FEED_MODEL, feedModel)
            fragment.setArguments(bundle)
            return fragment
        }

        @JvmStatic
        fun newInstance(galleryItem: AlbumFile): VioletCommentsFragment {
            val fragment = VioletCommentsFragment()
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
