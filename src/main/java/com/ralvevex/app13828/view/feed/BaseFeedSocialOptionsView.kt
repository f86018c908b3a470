/*
 * Shows the like, comments and share controls under a feed item, with the layout supplied by a
 * subclass through getLayoutId() and the like icons through getLikedDrawable() and
 * getUnlikedDrawable(). Callers chain the setters, then call bindModel(), which stores the
 * FeedModel, renders its counts and icon, and stops any overlay animation still running. A like
 * click changes the bound model in place, flips the liked flag, posts a FeedLikeEvent, adjusts the
 * count and redraws. menuController and feedModel are lateinit, so the click handlers need
 * setMenuController() and bindModel() to have run first.
 */
package com.ralvevex.app13828.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app13828.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.util.preventMultipleClick
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.listener.SimpleAnimationListener

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

abstract class BaseFeedSocialOptionsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Used only for navigation from the like title and comments button; a click before
     * setMenuController() throws UninitializedPropertyAccessException.
     */
    private lateinit var menuController: MenuController
    private lateinit var feedModel: FeedModel

    private val bounceAnimation: Animation
    /**
     * Optional overlay animation; it runs only when both this and animatedLikeIv have been set
     * through their setters.
     */
    private var likeAnimation: Animation?
    private var animatedLikeIv: ImageView? = null

    private val likeBnt: LinearLayout
    private val likeIconIv: ImageView
    private val likeTitleIv: TextView

    protected abstract fun getLayoutId(): Int

    abstract fun getLikedDrawable(): Int

    abstract fun getUnlikedDrawable(): Int

    private val commentsBtn: LinearLayout
    private val commentsTv: TextView

    private val shareBtn: View

    init {
        // The subclass layout must contain every id looked up below.
        inflate(context, getLayoutId(), this)

        likeAnimation = null

        likeBnt = findViewById(R.id.like_button)
        likeIconIv = findViewById(R.id.like_button_icon)
        likeTitleIv = findViewById(R.id.like_button_title)

        commentsBtn = findViewById(R.id.comments_button)
        commentsTv = findViewById(R.id.comments_count)

        shareBtn = findViewById(R.id.share_button)

        // Tapping the count text opens the likes list, while tapping the surrounding button
        // toggles the like.
        likeTitleIv.setOnClickListener { menuController.navigationController.goFeedLikes(feedModel.id) }
        likeBnt.setOnClickListener { onLikeClicked() }
        shareBtn.setOnClickListener { onShareClicked() }
        commentsBtn.setOnClickListener {
            // When isLikeBlocked is set, the comments button does nothing.
            if (!feedModel.isLikeBlocked) {
                menuController.navigationController.goComments(feedModel)
            }
        }

        bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.essential_feed_like)
    }

    fun setAnimatedLikeView(animatedLikeView: ImageView): BaseFeedSocialOptionsView {
        this.animatedLikeIv = animatedLikeView
        return this
    }

    fun setLikeAnimation(likeAnimation: Animation?): BaseFeedSocialOptionsView {
        this.likeAnimation = likeAnimation
        return this
    }

    fun setMenuController(menuController: MenuController): BaseFeedSocialOptionsView {
        this.menuController = menuController
        return this
    }

    /**
     * Only the like and comments buttons are affected; the share button stays as it is.
     */
    fun setCommentsAndLikeVisibility(isVisible: Boolean): BaseFeedSocialOptionsView {
        likeBnt.visibleIf(isVisible)
        commentsBtn.visibleIf(isVisible)
        return this
    }

    /**
     * Cancelling after the redraw stops an overlay animation started for an earlier model from
     * carrying over to the new one.
     */
    fun bindModel(model: FeedModel) {
        this.feedModel = model
        syncUiWithModel()
        cancelLikeAnimation()
    }

    private fun onLikeClicked() {
        preventMultipleClick(likeBnt)

        likeIconIv.startAnimation(bounceAnimation)
        // The model is mutated in place, and the event is posted after the flag flips but before
        // likesCount changes, so the event's model holds the new flag with the old count until the
        // branch below runs.
        feedModel.isLiked = !feedModel.isLiked
        EventBus.getDefault().post(FeedLikeEvent(feedModel))
        // For example, 5 likes while not liked becomes liked with 6 and starts the overlay;
        // clicking again makes it not liked with 5.
        if (feedModel.isLiked) {
            feedModel.likesCount = feedModel.likesCount + 1
            startLikeAnimation()
        } else {
            feedModel.likesCount = feedModel.likesCount - 1
        }
        syncUiWithModel()
    }

    private fun onShareClicked() {
        preventMultipleClick(shareBtn)

        EventBus.getDefault().post(FeedShareEvent(feedModel))
    }

    private fun startLikeAnimation() {
        if (likeAnimation != null && animatedLikeIv != null) {
            // A new listener is set on each start, replacing the previous one; the overlay is
            // shown when the animation starts and removed when it ends.
            likeAnimation?.setAnimationListener(object : SimpleAnimationListener() {

                override fun onAnimationStart(animation: Animation) {
                    // show
                    animatedLikeIv?.visible()
                }

                override fun onAnimationEnd(animation: Animation) {
                    // hide
                    animatedLikeIv?.gone()
                }
            })
            animatedLikeIv?.startAnimation(likeAnimation)
        }
    }

    private fun cancelLikeAnimation() {
        if (likeAnimation != null && animatedLikeIv != null) {
            likeAnimation?.cancel()
            animatedLikeIv?.let {
                it.clearAnimation()
                it.gone()
            }
        }
    }

    private fun syncUiWithModel() {
        val res = commentsTv.resources
        val commentsCount = feedModel.commentsCount
        // getQuantityString picks the plural form for the count and also formats the count into
        // it, so 1 and 3 can get different wording.
        commentsTv.text = res.getQuantityString(R.plurals.COMMENT, commentsCount, commentsCount)

        val likesCount = feedModel.likesCount
        likeTitleIv.text = res.getQuantityString(R.plurals.LIKE, likesCount, likesCount)

        val liked = feedModel.isLiked
        // The icon is redrawn on each sync, so it always follows the current isLiked value.
        likeIconIv.setImageResource(if (liked) getLikedDrawable() else getUnlikedDrawable())

        Timber.d("likes text: ${likeTitleIv.text}, comments text: ${commentsTv.text}")
    }
}
