/*
 * A PlayerView that sends play and pause through an AudioFocusControlDispatcher and whose colors
 * and scrubber can be restyled. A custom play button is shown only while a player is set and not
 * playing. A listener on the current player updates the button on every state change. setPlayer
 * pauses the outgoing player through the dispatcher before the swap, which abandons audio focus,
 * then subscribes the new player. The listener is also removed on detach and added again on
 * attach.
 */
package com.ralvevex.app13828.view.videoplayer

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.extension.android.optionalView
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.view.NoPaddingDefaultTimeBar
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView

open class StyleablePlayerView @JvmOverloads constructor(context: Context,
                               attrs: AttributeSet? = null,
                               defStyleAttr: Int = 0): PlayerView(context, attrs, defStyleAttr) {

    private val slashTv: TextView by view(R.id.slash_text_view)
    private val durationTv: TextView by view(R.id.exo_duration)
    private val timeBar: NoPaddingDefaultTimeBar by view(R.id.exo_progress)
    private val customPlayBtn: View by view(R.id.custom_play_button)
    /**
     * Passing this view lets the dispatcher pause whichever player is set when focus is lost.
     */
    private val controlDispatcher = AudioFocusControlDispatcher(playerView = this)
    private val shutterView: View? by optionalView(R.id.exo_shutter)

    private val playStateListener = object : Player.DefaultEventListener() {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            syncPlayButtonState()
        }
    }

    init {
        setControlDispatcher(controlDispatcher)
        // A negative timeout keeps the controller visible instead of hiding it after a delay.
        controllerShowTimeoutMs = -1
        customPlayBtn.setOnClickListener {
            when (player.playbackState) {
                // An ended video is rewound to position 0 of window 0 first. In any other state,
                // play resumes from the current position.
                Player.STATE_ENDED -> controlDispatcher.dispatchSeekTo(player, 0, 0)
            }
            // Going through the dispatcher means this click also requests audio focus.
            controlDispatcher.dispatchSetPlayWhenReady(player, true)
        }
    }

    override fun setPlayer(newPlayer: Player?) {
        // Here player is still the outgoing one, because super.setPlayer has not run yet.
        player?.let {
            it.removeListener(playStateListener)
            controlDispatcher.dispatchSetPlayWhenReady(it, false)
        }
        super.setPlayer(newPlayer)
        player?.apply {
            addListener(playStateListener)
            showController()
        }
        // Also runs when newPlayer is null, which hides the button.
        syncPlayButtonState()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        player?.addListener(playStateListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        player?.removeListener(playStateListener)
    }

    fun setThumbnail(thumbnail: Drawable) {
        shutterView?.background = thumbnail
    }

    fun setStyle(style: PlayerViewStyle) {
        setPlayedColor(style.playedColor)
        setTimeDurationColor(style.timeDurationColor)
        setScrubberDrawable(style.scrubber)
    }

    private fun setPlayedColor(@ColorInt color: Int) {
        timeBar.setPlayedColor(color)
        timeBar.setScrubberColor(color)
    }

    private fun setTimeDurationColor(@ColorInt color: Int) {
        slashTv.setTextColor(color)
        durationTv.setTextColor(color)
    }

    private fun setScrubberDrawable(scrubber: Drawable) {
        timeBar.setScrubberDrawable(scrubber)
    }

    private fun syncPlayButtonState() {
        // The null check short-circuits before isPlaying, which reads player without one.
        customPlayBtn.visibleIf(player != null && !isPlaying())
    }

    private fun isPlaying(): Boolean {
        // Counts as playing only when the player is ready or buffering with playWhenReady set.
        // Idle, ended or paused all count as not playing.
        return !(player.playbackState == Player.STATE_ENDED || player.playbackState == Player.STATE_IDLE
                || !player.playWhenReady)
    }
}
