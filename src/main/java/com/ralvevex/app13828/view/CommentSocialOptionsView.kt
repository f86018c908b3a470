/*
 * Shows a like button with a pluralised count and a share button for a
 * LikableAndSharableViewModel. A tap on like flips the model's liked flag, redraws the icon and
 * label from the model, and animates an overlay image supplied by the caller. bindEntity must come
 * before any share tap. It also cancels any running like animation, so a reused row does not keep
 * the animation from its previous item.
 */
package com.ralvevex.app13828.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.fragment.comments.LikableAndSharableViewModel
import com.ralvevex.app13828.util.preventMultipleClick
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.listener.SimpleAnimationListener

// Widget with like and share buttons for a likable and sharable item.
class CommentSocialOptionsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Can stay null. Liking still toggles, but no overlay animation is played.
     */
    private var animatedLikeIv: ImageView? = null
    private var viewModel: LikableAndSharableViewModel? = null

    private val likeBtn: View by view(R.id.like_button)
    private val likeIv: ImageView by view(R.id.like_button_icon)
    private val likeTv: TextView by view(R.id.like_button_title)
    private val shareBtn: View by view(R.id.share_button)

    /**
     * Both animations are loaded once and reused for every tap. The single likeAnimation gets a
     * fresh listener each time it is started.
     */
    private val bounceAnimation =
            AnimationUtils.loadAnimation(context, R.anim.essential_feed_like)
    private val likeAnimation =
            AnimationUtils.loadAnimation(context, R.anim.like_appear)

    init {
        View.inflate(context, R.layout.gallery_social_options_layout, this)
        // These listeners can only be attached after inflation, because both buttons come from
        // that layout.
        likeBtn.setOnClickListener { onLikeClicked() }
        shareBtn.setOnClickListener { onShareClicked() }
    }

    fun setAnimatedLikeView(animatedLikeView: ImageView) {
        this.animatedLikeIv = animatedLikeView
    }

    fun bindEntity(viewModel: LikableAndSharableViewModel) {
        this.viewModel = viewModel
        syncLikeState()
        cancelLikeAnimation()
    }

    /**
     * The bounce plays even when no model is bound. Only a change to liked animates the overlay;
     * unliking just redraws.
     */
    private fun onLikeClicked() {
        likeBtn.preventMultipleClick()
        likeBtn.startAnimation(bounceAnimation)
        this.viewModel?.let {
            it.liked = !it.liked
            // The label shows whatever likesCount the model reports after the flip.
            syncLikeState()
            if (it.liked) {
                startLikeAnimation()
            }
        }
    }

    private fun onShareClicked() {
        shareBtn.preventMultipleClick()
        viewModel!!.share()
    }

    private fun startLikeAnimation() {
        this.animatedLikeIv?.let {
            it.visibility = View.VISIBLE
            // The listener is set before the animation starts, so the overlay is hidden again when
            // the animation ends.
            likeAnimation.setAnimationListener(object : SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    animatedLikeIv?.visibility = View.INVISIBLE
                }
            })
            it.startAnimation(likeAnimation)
        }
    }

    private fun cancelLikeAnimation() {
        this.animatedLikeIv?.let {
            // Cancelling the animation and then clearing it from the view keeps a stale animation
            // from finishing on a rebound item.
            likeAnimation.cancel()
            it.clearAnimation()
            it.visibility = View.INVISIBLE
        }
    }

    private fun syncLikeState() {
        // The count drives the plural choice and is also formatted into the text. For example, 1
        // picks the singular form and 5 the plural.
        val likesCount = this.viewModel?.likesCount ?: 0
        likeTv.text = resources.getQuantityString(R.plurals.LIKE, likesCount, likesCount)
        likeIv.setImageResource(if (viewModel!!.liked) R.drawable.ic_feed_liked else R.drawable.ic_feed_unliked)
    }
}
