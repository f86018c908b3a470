/*
 * Defines the per-theme contract for the news feed: the feed screen, one row view per post kind,
 * post creation and editing, comments, and video player styling. Row builders take the parent
 * ViewGroup and return a plain View. The caller chooses which post kind to build, and the theme
 * supplies only the layout.
 */
package com.ralvevex.app13828.model.template.abstracttemplate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13828.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app13828.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app13828.view.videoplayer.PlayerViewStyle

abstract class AbstractFeedTemplate {

    abstract fun createFeedFragment(): BaseNewsFeedFragment

    /**
     * Each of these row builders covers one post kind, including an unavailable fallback and
     * YouTube posts, and all take the same parent argument.
     */
    abstract fun createFeedTextOnlyView(parent: ViewGroup): View

    abstract fun createFeedImageView(parent: ViewGroup): View

    abstract fun createFeedVideoView(parent: ViewGroup): View

    abstract fun createFeedMultipleView(parent: ViewGroup): View

    abstract fun createFeedBookingView(parent: ViewGroup): View

    abstract fun createFeedEventView(parent: ViewGroup): View

    abstract fun createFeedCouponView(parent: ViewGroup): View

    abstract fun createFeedProductView(parent: ViewGroup): View

    abstract fun createFeedUnavailableView(parent: ViewGroup): View

    abstract fun createFeedYoutubeView(parent: ViewGroup): View

    abstract fun createNewPostFragment(): BaseNewPostFragment

    /**
     * Editing reuses the new-post fragment type, seeded with an existing FeedModel, whereas
     * createNewPostFragment takes no model.
     */
    abstract fun createEditPostFragment(model: FeedModel): BaseNewPostFragment

    abstract fun createCommentsFragment(model: FeedModel): BaseCommentsFragment

    abstract fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView

    abstract fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView)

    abstract fun getNewPostAttachmentLayoutRes(): Int

    abstract fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle
}
