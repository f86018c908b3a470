/*
 * A comments screen for a feed post or a gallery item with a blueberry look. A factory stores the
 * item in arguments under one of two keys. onViewCreated runs the base setup, then styles the
 * toolbar and status bar and applies the brand color. It also links the send button's color to the
 * input text and shows a feed post's description. getBaseFeedView maps the post's type to a
 * matching blueberry feed view, and the base fragment uses the result.
 */
package com.ralvevex.app13828.fragment.comments

import android.os.Bundle
import android.text.Editable
import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13828.recycler.adapter.comment.BlueberryCommentAdapter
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
import com.ralvevex.app13828.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13828.util.listener.SimpleTextWatcher
import com.ralvevex.app13828.view.ExpandableTextView
import com.ralvevex.app13828.view.feed.BaseFeedView
import com.ralvevex.app13828.view.feed.blueberry.BlueberryFeedBookingView
import com.ralvevex.app13828.view.feed.blueberry.BlueberryFeedCouponView
import com.ralvevex.app13828.view.feed.blueberry.BlueberryFeedEventView
import com.ralvevex.app13828.view.feed.blueberry.BlueberryFeedImageView
import com.ralvevex.app13828.view.feed.blueberry.BlueberryFeedMultipleView
import com.ralvevex.app13828.view.feed.blueberry.BlueberryFeedProductView
import com.ralvevex.app13828.view.feed.blueberry.BlueberryFeedTextOnlyView
import com.ralvevex.app13828.view.feed.blueberry.BlueberryFeedUnavailableView
import com.ralvevex.app13828.view.feed.blueberry.BlueberryFeedVideoHostingView
import com.ralvevex.app13828.view.feed.blueberry.BlueberryFeedVideoView

import kotlin.jvm.JvmStatic

class BlueberryCommentsFragment : BaseCommentsFragment() {

    companion object {

        val TAG: String = BlueberryCommentsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(feedModel: FeedModel): BlueberryCommentsFragment {
            // Stores the post under EXTRA_FEED_MODEL; onViewCreated reads this key back to fill
            // the description.
            val fragment = BlueberryCommentsFragment()
            val bundle = Bundle()
            bundle.putParcelable(BaseCommentsFragment.EXTRA_FEED_MODEL, feedModel)
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun newInstance(galleryItem: AlbumFile) : BlueberryCommentsFragment {
            // Uses EXTRA_GALLERY_ITEM instead, so the description lookup in onViewCreated finds no
            // feed model and leaves the text unchanged.
            val fragment = BlueberryCommentsFragment()
            val bundle = Bundle()
            bundle.putParcelable(BaseCommentsFragment.EXTRA_GALLERY_ITEM, galleryItem)
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * A custom getter, so each read builds a new adapter rather than returning a cached one.
     */
    override val commentAdapter get() = BlueberryCommentAdapter(menuController)

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Base setup comes first so toolbar, progressBar, postCommentView and commentEditView are
        // ready for the styling below.
        super.onViewCreated(view, savedInstanceState)
        val menuController = this.menuController
        val toolbar = this.toolbar
        // The status bar is looked up in the inflated root, as it is not among the base fragment's
        // fields.
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        paintViews()
        initTextChangeListener()
        arguments?.let {
            val parcelable = it.getParcelable<FeedModel>(BaseCommentsFragment.EXTRA_FEED_MODEL)
            // A null description leaves the comment view's text as the layout set it.
            parcelable?.description?.let { body ->
                requireView().findViewById<ExpandableTextView>(R.id.comment).text = body
            }
        }
    }

    private fun initTextChangeListener() {
        commentEditView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Empty input gives the brand color, and any typed character gives the fixed blue.
                // Typing "a" turns the icon blue, and deleting it turns the icon back to the brand
                // color.
                val color = if (s.isEmpty())
                    menuController.brandColor
                else
                    ContextCompat.getColor(context!!, R.color.blueberry_blue_color)
                // Recolors the same drawable object that paintViews tinted, so this overrides the
                // initial brand tint.
                colorizeDrawable(postCommentView.drawable, color)
            }
        })
    }

    /**
     * Applies the brand color to the spinner, the send icon and the "show more" label, matching
     * the empty-input state the text watcher also uses.
     */
    private fun paintViews() {
        val brandColor = menuController.brandColor
        val indeterminateDrawable = progressBar.indeterminateDrawable
        colorizeDrawable(indeterminateDrawable, brandColor)
        val drawable = postCommentView.drawable
        colorizeDrawable(drawable, brandColor)
        showMore.setTextColor(brandColor)
    }

    /**
     * The type depends on whether an account exists, so the same feed item may get a different
     * view when logged out. Any other type throws IllegalArgumentException.
     */
    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        return when (feedModel.type(menuController.accountManager.isAccountExist())) {
            TYPE_TEXT_ONLY -> BlueberryFeedTextOnlyView(context!!).setMenuController(menuController)
            TYPE_IMAGE -> BlueberryFeedImageView(context!!).setMenuController(menuController)
            TYPE_VIDEO -> BlueberryFeedVideoView(context!!).setMenuController(menuController)
            TYPE_MULTIPLE -> BlueberryFeedMultipleView(context!!).setMenuController(menuController)
            // Product images and product videos share one view, which handles both.
            TYPE_PRODUCT_IMAGE,
            TYPE_PRODUCT_VIDEO -> BlueberryFeedProductView(context!!).setMenuController(menuController)
            TYPE_POST_UNAVAILABLE -> BlueberryFeedUnavailableView(context!!).setMenuController(menuController)
            // Both hosted-video types use one view.
            TYPE_YOUTUBE, TYPE_YOUKU -> BlueberryFeedVideoHostingView(context!!).setMenuController(menuController)
            TYPE_BOOKING -> BlueberryFeedBookingView(context!!).setMenuController(menuController)
            TYPE_EVENT -> BlueberryFeedEventView(context!!).setMenuController(menuController)
            TYPE_COUPON -> BlueberryFeedCouponView(context!!).setMenuController(menuController)
            else -> throw IllegalArgumentException("Feed type is not support")
        }
    }

    override val layoutRes: Int
        get() = R.layout.fragment_comments_blueberry

}
