/*
 * Feed row that adds a like animation on top of FeedViewHolder: after the parent constructor has
 * set up the feed view and its social options, it gives that view the animation through
 * withLikeAnimation.
 */
package com.ralvevex.app13828.recycler.holder.feed

import android.view.View
import android.view.animation.Animation

import com.ralvevex.app13828.activity.menu.MenuController

open class LikeAnimationFeedViewHolder(root: View,
                                       likeAnimation: Animation,
                                       menuController: MenuController)
    : FeedViewHolder(root, menuController) {

    init {
        feedView.withLikeAnimation(likeAnimation)
    }
}
