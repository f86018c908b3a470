/*
 * Shows the comments screen in the Substance style for either a feed post or a gallery item. A
 * companion factory stores the FeedModel or AlbumFile in the fragment's arguments. onViewCreated
 * lets the base class set up first, then wires the SubstanceToolbarLayout and, for feed posts,
 * fills in the description text. getBaseFeedView maps the post's computed type to a matching
 * Substance feed view. setToolbarTitle writes into the same toolbar layout, so both that method
 * and onViewCreated need the view to exist already.
 */
package com.ralvevex.app13828.fragment.comments

import android.os.Bundle
import android.view.View
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13828.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app13828.recycler.adapter.comment.SubstanceCommentAdapter
import com.ralvevex.app13828.util.initSubstanceToolbar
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

/**
 * Fills in the parts BaseCommentsFragment leaves open: the layout, the comment adapter, the
 * toolbar title and the feed-view factory.
 */
class SubstanceCommentsFragment : BaseCommentsFragment() {

    /**
     * The layout must contain the views looked up by R.id.substanceToolbar and R.id.comment; if
     * either is missing, the calls made on the findViewById result fail at run time.
     */
    override val layoutRes: Int = R.layout.fragment_comments_substance

    override val commentAdapter: BaseCommentAdapter
        get() = SubstanceCommentAdapter(menuController)

    override fun setToolbarTitle(title: String) {
        // requireView throws IllegalStateException if it is called before the view is created or
        // after it is destroyed, so the title can only be set while the view exists.
        requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Called first so the base class finishes its own view setup before this subclass's steps
        // run.
        super.onViewCreated(view, savedInstanceState)
        val toolbarLayout = requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        initSubstanceToolbar(menuController, toolbarLayout, toolbar)
        // Only instances built with newInstance(FeedModel) reach the description step. A
        // gallery-item instance stores EXTRA_GALLERY_ITEM instead, so getParcelable returns null
        // here and the comment view is left untouched. The same happens when the description is
        // null.
        arguments?.getParcelable<FeedModel>(EXTRA_FEED_MODEL)?.let { feedModel ->
            feedModel.description?.let { description ->
                requireView().findViewById<ExpandableTextView>(R.id.comment).setText(description)
            }
        }
    }

    /**
     * Any other type throws, and context!! throws if the fragment is detached.
     */
    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        // Whether an account exists is passed into type(), so that flag takes part in choosing the
        // view; the value returned by setMenuController on each new view is what this method
        // returns.
        return when(feedModel.type(menuController.accountManager.isAccountExist())) {
            TYPE_TEXT_ONLY -> SubstanceFeedTextOnlyView(context!!).setMenuController(menuController)
            TYPE_IMAGE -> SubstanceFeedImageView(context!!).setMenuController(menuController)
            TYPE_VIDEO -> SubstanceFeedVideoView(context!!).setMenuController(menuController)
            TYPE_MULTIPLE -> SubstanceFeedMultipleView(context!!).setMenuController(menuController)
            // Both product types share one view, just as YouTube and Youku below share the
            // video-hosting view.
            TYPE_PRODUCT_IMAGE,
            TYPE_PRODUCT_VIDEO -> SubstanceFeedProductView(context!!).setMenuController(menuController)
            TYPE_POST_UNAVAILABLE -> SubstanceFeedUnavailableView(context!!).setMenuController(menuController)
            TYPE_YOUTUBE,
            TYPE_YOUKU -> SubstanceFeedVideoHostingView(context!!).setMenuController(menuController)
            TYPE_BOOKING -> SubstanceFeedBookingView(context!!).setMenuController(menuController)
            TYPE_EVENT -> SubstanceFeedEventView(context!!).setMenuController(menuController)
            TYPE_COUPON -> SubstanceFeedCouponView(context!!).setMenuController(menuController)
            else -> throw IllegalArgumentException("Feed type is not support")
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(feedModel: FeedModel): SubstanceCommentsFragment {
            // The model travels as a Parcelable in the arguments bundle, which Android keeps when
            // it recreates the fragment, rather than in a field.
            val substanceCommentsFragment = SubstanceCommentsFragment()
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_FEED_MODEL, feedModel)
            substanceCommentsFragment.setArguments(bundle)
            return substanceCommentsFragment
        }

        @JvmStatic
        fun newInstance(galleryItem: AlbumFile): SubstanceCommentsFragment {
            // Sets only EXTRA_GALLERY_ITEM, so this instance has no EXTRA_FEED_MODEL and skips the
            // description step in onViewCreated.
            val substanceCommentsFragment = SubstanceCommentsFragment()
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
            substanceCommentsFragment.setArguments(bundle)
            return substanceCommentsFragment
        }

    }
}
