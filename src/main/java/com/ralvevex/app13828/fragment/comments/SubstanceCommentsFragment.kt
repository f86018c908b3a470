package com.ralvevex.app13828.fragment.comments

import android.os.Bundle
import android.view.View
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13828.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app13828.recycler.adapter.comment.SubstanceCommentAdapter
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.util.extension.model.feed.type
import com.ralvevex.app13828.view.ExpandableTextView
import com.ralvevex.app13828.view.feed.BaseFeedView
import com.ralvevex.app13828.view.feed.substance.SubstanceFeedBookingView
import com.ralvevex.app13828.view.feed.substance.SubstanceFeedCouponView
import com.ralvevex.app13828.view.feed.substance.SubstanceFeedEventView
import com.ralvevex.app13828.view.feed.substance.SubstanceFeedImageView
import com.ralvevex.app13828.view.feed.substance.SubstanceFeedMultipleView
import com.ralvevex.app13828.view.feed.substance.SubstanceFeedProductView
import com.ralvevex.app13828.view.feed.substance.SubstanceFeedTextOnlyView
import com.ralvevex.app13828.view.feed.substance.SubstanceFeedUnavailableView
import com.ralvevex.app13828.view.feed.substance.SubstanceFeedVideoHostingView
import com.ralvevex.app13828.view.feed.substance.SubstanceFeedVideoView
import com.ralvevex.app13828.view.substance.SubstanceToolbarLayout

class SubstanceCommentsFragment : BaseCommentsFragment() {

    override val layoutRes: Int = R.layout.fragment_comments_substance

    /**
     * A getter with no backing field, so every read constructs a new SubstanceCommentAdapter and
     * no instance is kept by this class.
     */
    override val commentAdapter: BaseCommentAdapter
        get() = SubstanceCommentAdapter(menuController)

    override fun setToolbarTitle(title: String) {
        // The toolbar is looked up on each call, so this throws IllegalStateException if called
        // before the view exists or after it is destroyed.
        requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Base setup runs first, and the inherited toolbar and menuController are used only after
        // it returns.
        super.onViewCreated(view, savedInstanceState)
        val toolbarLayout = requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        initSubstanceToolbar(menuController, toolbarLayout, toolbar)
        // Only the feed-model form of newInstance stores EXTRA_FEED_MODEL. A gallery-item argument
        // or a null description leaves the comment view as laid out.
        arguments?.getParcelable<FeedModel>(EXTRA_FEED_MODEL)?.let { feedModel ->
            feedModel.description?.let { description ->
                requireView().findViewById<ExpandableTextView>(R.id.comment).setText(description)
            }
        }
    }

    /**
     * Codes 4 and 5 share the product view, and codes 7 and 11 share the video-hosting view. Any
     * other code throws, and context!! throws if the fragment is detached.
     */
    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        // numeric feed type codes as returned by FeedModel.type()
        return when(feedModel.type(menuController.accountManager.isAccountExist())) {
            0 -> SubstanceFeedTextOnlyView(context!!).setMenuController(menuController)
            1 -> SubstanceFeedImageView(context!!).setMenuController(menuController)
            2 -> SubstanceFeedVideoView(context!!).setMenuController(menuController)
            3 -> SubstanceFeedMultipleView(context!!).setMenuController(menuController)
            4,
            5 -> SubstanceFeedProductView(context!!).setMenuController(menuController)
            6 -> SubstanceFeedUnavailableView(context!!).setMenuController(menuController)
            7,
            11 -> SubstanceFeedVideoHostingView(context!!).setMenuController(menuController)
            8 -> SubstanceFeedBookingView(context!!).setMenuController(menuController)
            9 -> SubstanceFeedEventView(context!!).setMenuController(menuController)
            10 -> SubstanceFeedCouponView(context!!).setMenuController(menuController)
            else -> throw IllegalArgumentException("Feed type is not support")
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(feedModel: FeedModel): SubstanceCommentsFragment {
            val substanceCommentsFragment = SubstanceCommentsFragment()
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_FEED_MODEL, feedModel)
            substanceCommentsFragment.setArguments(bundle)
            return substanceCommentsFragment
        }

        @JvmStatic
        fun newInstance(galleryItem: AlbumFile): SubstanceCommentsFragment {
            val substanceCommentsFragment = SubstanceCommentsFragment()
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
            substanceCommentsFragment.setArguments(bundle)
            return substanceCommentsFragment
        }

    }
}
