/*
 * Supplies the Blueberry look of the news feed: its fragments, one row layout per kind of feed
 * item, the video player style, the remove-attachment button styling and the social options view.
 * Row factories only inflate a layout into the parent and leave binding to the caller, while
 * fragment factories wrap newInstance. createNewPostFragment passes null where
 * createEditPostFragment passes the model, so one fragment class serves both creating and editing.
 */
package com.ralvevex.app13828.model.template.blueberry

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.fragment.comments.BlueberryCommentsFragment
import com.ralvevex.app13828.fragment.feed.newpost.BlueberryNewPostFragment
import com.ralvevex.app13828.fragment.feed.newsfeed.BlueberryNewsFeedFragment
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.util.extension.android.inflate
import com.ralvevex.app13828.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app13828.view.feed.blueberry.BlueberryFeedSocialOptionsView
import com.ralvevex.app13828.view.videoplayer.PlayerViewStyle

class BlueberryFeedTemplate : AbstractFeedTemplate() {

    /**
     * Builds the player style from the brand color of baseContract, a grey color for the media
     * time text and a scrubber drawable. The !! throws NullPointerException if getDrawable returns
     * null for that resource. BlueberryGalleryTemplate.createVideoViewStyle builds the same three
     * values.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        val brandColor = baseContract.brandColor
        val mediaTimeTextColor = ContextCompat.getColor(context, R.color.text_grey_500)
        val progressBarDrawable = ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!
        return PlayerViewStyle(brandColor, mediaTimeTextColor, progressBarDrawable)
    }

    override fun createFeedFragment(): BlueberryNewsFeedFragment = BlueberryNewsFeedFragment.newInstance()

    override fun createNewPostFragment(): BlueberryNewPostFragment = BlueberryNewPostFragment.newInstance(null)

    override fun createEditPostFragment(model: FeedModel): BlueberryNewPostFragment = BlueberryNewPostFragment.newInstance(model)

    override fun createCommentsFragment(model: FeedModel): BlueberryCommentsFragment = BlueberryCommentsFragment.newInstance(model)

    override fun createFeedTextOnlyView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_text_only_blueberry)

    override fun createFeedImageView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_image_blueberry)

    override fun createFeedVideoView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_video_blueberry)

    override fun createFeedMultipleView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_multiple_blueberry)

    override fun createFeedProductView(parent: ViewGroup): View =  parent.inflate(R.layout.item_feed_product_blueberry)

    override fun createFeedUnavailableView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_unavailable_blueberry)

    /**
     * The YouTube row reuses the generic video-hosting layout rather than a layout of its own.
     */
    override fun createFeedYoutubeView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_video_hosting_blueberry)

    override fun createFeedBookingView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_booking_blueberry)

    override fun createFeedEventView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_event_blueberry)

    /**
     * Sets the button background from a resource, then applies colorizeDrawable with white to the
     * drawable currently set on removeIcon; a drawable set on the icon afterwards is not affected
     * by this call.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        removeBtn.setBackgroundResource(R.drawable.background_remove_attachment_blueberry)
        removeIcon.drawable.colorizeDrawable(Color.WHITE)
    }

    override fun createFeedCouponView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_coupon_blueberry)

    /**
     * Held as a field and returned by getNewPostAttachmentLayoutRes, so the same layout id comes
     * back on every call.
     */
    private val newPostAttachmentLayoutRes = R.layout.item_post_attachment
    override fun getNewPostAttachmentLayoutRes() = newPostAttachmentLayoutRes

    /**
     * Creates a new view on each call and returns it as BaseFeedSocialOptionsView, so callers see
     * only the base type.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView = BlueberryFeedSocialOptionsView(context)
}
