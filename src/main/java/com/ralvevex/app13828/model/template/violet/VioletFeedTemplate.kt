/*
 * Supplies the violet look of the feed to the shared feed code in AbstractFeedTemplate. It
 * provides the fragments for the feed, new posts, edited posts and comments, one view per post
 * kind, the player style, the attachment row layout and the remove button styling. Every post view
 * is constructed directly from the parent's context instead of being inflated. Creating and
 * editing a post share VioletNewPostFragment and differ only in the model passed to it.
 */
package com.ralvevex.app13828.model.template.violet

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.fragment.comments.VioletCommentsFragment
import com.ralvevex.app13828.fragment.feed.newpost.VioletNewPostFragment
import com.ralvevex.app13828.fragment.feed.newsfeed.VioletNewsFeedFragment
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app13828.view.feed.violet.VioletFeedBookingView
import com.ralvevex.app13828.view.feed.violet.VioletFeedCouponView
import com.ralvevex.app13828.view.feed.violet.VioletFeedEventView
import com.ralvevex.app13828.view.feed.violet.VioletFeedImageView
import com.ralvevex.app13828.view.feed.violet.VioletFeedMultipleView
import com.ralvevex.app13828.view.feed.violet.VioletFeedProductView
import com.ralvevex.app13828.view.feed.violet.VioletFeedSocialOptionsView
import com.ralvevex.app13828.view.feed.violet.VioletFeedTextOnlyView
import com.ralvevex.app13828.view.feed.violet.VioletFeedUnavailableView
import com.ralvevex.app13828.view.feed.violet.VioletFeedVideoHostingView
import com.ralvevex.app13828.view.feed.violet.VioletFeedVideoView
import com.ralvevex.app13828.view.videoplayer.PlayerViewStyle

/**
 * Violet variant of the feed. Like Substance, every post kind is a view built in code, each with
 * the id R.id.feed_view.
 */
class VioletFeedTemplate : AbstractFeedTemplate() {

    /**
     * The layout for each attachment row on the new post screen, returned as is by
     * getNewPostAttachmentLayoutRes.
     */
    private val newPostAttachmentLayoutRes = R.layout.item_post_attachment

    /**
     * Played and buffered parts both take the brand colour, as in the violet gallery player.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        val brandColor = baseContract.brandColor
        // getDrawable returns null when the drawable cannot be resolved, and the !! turns that
        // into a NullPointerException right here.
        val drawable = ContextCompat.getDrawable(context, R.drawable.outline_time_bar_scrubber)!!
        return PlayerViewStyle(brandColor, brandColor, drawable)
    }

    /**
     * newInstance runs on every call, so each call yields a new fragment.
     */
    override fun createFeedFragment(): VioletNewsFeedFragment = VioletNewsFeedFragment.newInstance()

    /**
     * A null model is the only difference from createEditPostFragment below, which passes the post
     * being edited.
     */
    override fun createNewPostFragment(): VioletNewPostFragment = VioletNewPostFragment.newInstance(null)

    override fun createEditPostFragment(model: FeedModel): VioletNewPostFragment = VioletNewPostFragment.newInstance(model)

    /**
     * The post to comment on is handed straight to the comments fragment.
     */
    override fun createCommentsFragment(model: FeedModel): VioletCommentsFragment = VioletCommentsFragment.newInstance(model)

    override fun getNewPostAttachmentLayoutRes(): Int = newPostAttachmentLayoutRes

    /**
     * The view is built with the parent's context but is not added to the parent, so attaching it
     * is left to the caller.
     */
    override fun createFeedTextOnlyView(parent: ViewGroup): VioletFeedTextOnlyView =
            VioletFeedTextOnlyView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedImageView(parent: ViewGroup): VioletFeedImageView =
            VioletFeedImageView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedVideoView(parent: ViewGroup): VioletFeedVideoView =
            VioletFeedVideoView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedMultipleView(parent: ViewGroup): VioletFeedMultipleView =
            VioletFeedMultipleView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedProductView(parent: ViewGroup): VioletFeedProductView =
            VioletFeedProductView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedUnavailableView(parent: ViewGroup): VioletFeedUnavailableView =
            VioletFeedUnavailableView(parent.context).apply { id = R.id.feed_view }

    /**
     * The YouTube slot is served by the general video-hosting view.
     */
    override fun createFeedYoutubeView(parent: ViewGroup): VioletFeedVideoHostingView =
            VioletFeedVideoHostingView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedBookingView(parent: ViewGroup): VioletFeedBookingView =
            VioletFeedBookingView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedEventView(parent: ViewGroup): VioletFeedEventView =
            VioletFeedEventView(parent.context).apply { id = R.id.feed_view }

    override fun createFeedCouponView(parent: ViewGroup): VioletFeedCouponView =
            VioletFeedCouponView(parent.context).apply { id = R.id.feed_view }

    /**
     * The violet new post screen is essential-styled, so it takes the blueberry remove button.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        // The background is a fixed drawable rather than the brand colour, unlike the player style
        // above.
        removeBtn.setBackgroundResource(R.drawable.background_remove_attachment_blueberry)
        // Tints the drawable the icon already holds to white, without replacing the icon image.
        removeIcon.drawable.colorizeDrawable(Color.WHITE)
    }

    /**
     * Unlike the post views, the social options view gets no R.id.feed_view id and is built from a
     * plain Context rather than a parent.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView = VioletFeedSocialOptionsView(context)
}
