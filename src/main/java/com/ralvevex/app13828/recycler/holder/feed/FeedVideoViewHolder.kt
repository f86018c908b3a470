/*
 * Feed row for video posts: it adds an embedded video controller and an expandable caption to the
 * like-animated feed row. The constructor finds the feed view again as a BaseFeedVideoView for the
 * controller, and it attaches the animated-like image to the social options, which the superclass
 * constructor has already created. bind passes the model to the controller and resets the caption.
 * The adapter must call bindExoPlayer separately to give the controller a player and data source.
 */
package com.ralvevex.app13828.recycler.holder.feed

import android.view.View
import android.view.animation.Animation
import android.widget.ImageView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.view.ExpandableTextView
import com.ralvevex.app13828.view.feed.BaseFeedVideoView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.upstream.DataSource

class FeedVideoViewHolder(root: View, likeAnimation: Animation, menuController: MenuController)
    : LikeAnimationFeedViewHolder(root, likeAnimation, menuController) {

    private val videoController: VideoViewController
    private val commentTv = feedView.findViewById<ExpandableTextView>(R.id.feed_three_comment)

    init {
        // R.id.feed_view is the same view that FeedViewHolder holds as feedView, looked up here
        // with its video type for the controller.
        val videoView = root.findViewById<BaseFeedVideoView>(R.id.feed_view)
        videoController = VideoViewController(menuController, videoView)

        // The superclass init has already run with social options turned on, so this is set unless
        // the template returned none.
        val socialOptionsView = feedView.socialOptionsView
        if (socialOptionsView != null) {
            val animatedLike = root.findViewById<ImageView>(R.id.animated_like)
            socialOptionsView.setAnimatedLikeView(animatedLike)
        }
    }

    override fun bind(model: FeedModel) {
        super.bind(model)
        videoController.setModel(model)
        commentTv.text = model.description
        // restoreExpand is called after the new text is set, so the caption's expanded state is
        // reapplied to the current description rather than left from the previous row.
        commentTv.restoreExpand()
    }

    /**
     * The player may be null. All three arguments go straight to the video controller, which
     * drives playback for this row.
     */
    fun bindExoPlayer(exoPlayer: SimpleExoPlayer?,
                      dataSourceFactory: DataSource.Factory,
                      playRequestListener: (Unit) -> (Unit)) {
        videoController.setExoPlayer(exoPlayer, dataSourceFactory, playRequestListener)
    }
}
