/*
 * Supplies the Substance look for the news feed. It has fragment factories for the feed, new post,
 * edit post and comments screens, one factory per post kind that builds a Substance feed view, and
 * styling for the video player and the attachment remove button. Each post view factory constructs
 * its view from the parent's context without adding it to the parent, then stamps it with
 * R.id.feed_view, so whichever post kind was built, it can be found by that one id. The video
 * style reads the brand color from the BaseContract on each call, so it follows the current brand
 * rather than a cached one.
 */
package com.ralvevex.app13828.model.template.substance

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.fragment.comments.SubstanceCommentsFragment
import com.ralvevex.app13828.fragment.feed.newpost.SubstanceNewPostFragment
import com.ralvevex.app13828.fragment.feed.newsfeed.SubstanceNewsFeedFragment
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app13828.view.feed.substance.SubstanceFeedBookingView
import com.ralvevex.app13828.view.feed.substance.SubstanceFeedCouponView
import com.ralvevex.app13828.view.feed.substance.SubstanceFeedEventView
import com.ralvevex.app13828.view.feed.substance.SubstanceFeedImageView
import com.ralvevex.app13828.view.feed.substance.SubstanceFeedMultipleView
import com.ralvevex.app13828.view.feed.substance.SubstanceFeedProductView
import com.ralvevex.app13828.view.feed.substance.SubstanceFeedSocialOptionsView
import com.ralvevex.app13828.view.feed.substance.SubstanceFeedTextOnlyView
import com.ralvevex.app13828.view.feed.substance.SubstanceFeedUnavailableView
import com.ralvevex.app13828.view.feed.substance.SubstanceFeedVideoHostingView
import com.ralvevex.app13828.view.feed.substance.SubstanceFeedVideoView
import com.ralvevex.app13828.view.videoplayer.PlayerViewStyle

class SubstanceFeedTemplate : AbstractFeedTemplate() {

    /**
     * Held in a field and returned by getNewPostAttachmentLayoutRes, so every call yields the same
     * layout id.
     */
    private val newPostAttachmentLayoutRes = R.layout.item_post_attachment

    /**
     * Played progress uses the brand color, buffered progress a fixed grey, and the scrubber a
     * semi-transparent drawable; the gallery template's createVideoViewStyle builds the same three
     * values.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        val playedColor = baseContract.brandColor
        val bufferedColor = ContextCompat.getColor(context, R.color.text_grey_500)
        // The !! means a missing scrubber drawable throws a NullPointerException here, before any
        // PlayerViewStyle is built.
        val dragDrawable = ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!
        return PlayerViewStyle(playedColor, bufferedColor, dragDrawable)
    }

    override fun createFeedFragment(): SubstanceNewsFeedFragment {
        return SubstanceNewsFeedFragment.newInstance()
    }

    /**
     * New and edit post share one fragment type: creating passes null, whereas editing passes the
     * FeedModel being changed.
     */
    override fun createNewPostFragment(): SubstanceNewPostFragment {
        return SubstanceNewPostFragment.newInstance(null)
    }

    override fun createEditPostFragment(model: FeedModel): SubstanceNewPostFragment {
        return SubstanceNewPostFragment.newInstance(model)
    }

    override fun getNewPostAttachmentLayoutRes(): Int {
        return newPostAttachmentLayoutRes
    }

    override fun createCommentsFragment(model: FeedModel): SubstanceCommentsFragment {
        return SubstanceCommentsFragment.newInstance(model)
    }

    /**
     * Building from parent.context gives the view the parent's context and theme; the parent is
     * otherwise unused.
     */
    override fun createFeedTextOnlyView(parent: ViewGroup): SubstanceFeedTextOnlyView {
        val view = SubstanceFeedTextOnlyView(parent.context)
        view.id = R.id.feed_view
        return view
    }

    override fun createFeedImageView(parent: ViewGroup): SubstanceFeedImageView {
        val view = SubstanceFeedImageView(parent.context)
        view.id = R.id.feed_view
        return view
    }

    override fun createFeedVideoView(parent: ViewGroup): SubstanceFeedVideoView {
        val view = SubstanceFeedVideoView(parent.context)
        view.id = R.id.feed_view
        return view
    }

    override fun createFeedMultipleView(parent: ViewGroup): SubstanceFeedMultipleView {
        val view = SubstanceFeedMultipleView(parent.context)
        view.id = R.id.feed_view
        return view
    }

    override fun createFeedProductView(parent: ViewGroup): SubstanceFeedProductView {
        val view = SubstanceFeedProductView(parent.context)
        view.id = R.id.feed_view
        return view
    }

    override fun createFeedUnavailableView(parent: ViewGroup): SubstanceFeedUnavailableView {
        val view = SubstanceFeedUnavailableView(parent.context)
        view.id = R.id.feed_view
        return view
    }

    /**
     * Backs the YouTube factory with SubstanceFeedVideoHostingView, a different class from the one
     * createFeedVideoView builds.
     */
    override fun createFeedYoutubeView(parent: ViewGroup): SubstanceFeedVideoHostingView {
        val view = SubstanceFeedVideoHostingView(parent.context)
        view.id = R.id.feed_view
        return view
    }

    override fun createFeedBookingView(parent: ViewGroup): SubstanceFeedBookingView {
        val view = SubstanceFeedBookingView(parent.context)
        view.id = R.id.feed_view
        return view
    }

    override fun createFeedEventView(parent: ViewGroup): SubstanceFeedEventView {
        val view = SubstanceFeedEventView(parent.context)
        view.id = R.id.feed_view
        return view
    }

    /**
     * Styles the remove control in place: the frame gets the Substance background and the icon's
     * current drawable is tinted black, so nothing is returned.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        removeBtn.setBackgroundResource(R.drawable.background_remove_attachment_substance)
        removeIcon.drawable.colorizeDrawable(Color.BLACK)
    }

    override fun createFeedCouponView(parent: ViewGroup): SubstanceFeedCouponView {
        val view = SubstanceFeedCouponView(parent.context)
        view.id = R.id.feed_view
        return view
    }

    /**
     * Unlike the post view factories, this one takes a Context directly and assigns no id to the
     * view it builds.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView {
        return SubstanceFeedSocialOptionsView(context)
    }

}
