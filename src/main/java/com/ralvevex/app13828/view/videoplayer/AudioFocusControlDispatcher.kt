/*
 * Connects a PlayerView's play, pause and stop commands to the system audio focus. Starting
 * playback requests focus, and pausing or stopping gives it up and clears the held-focus flag. The
 * focus step always runs before the superclass applies the command. Losing focus pauses the view's
 * current player through the same pause path.
 */
package com.ralvevex.app13828.view.videoplayer

import android.media.AudioManager
import com.ralvevex.app13828.util.abandonAudioFocus
import com.ralvevex.app13828.util.requestAudioFocus
import com.google.android.exoplayer2.DefaultControlDispatcher
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView

class AudioFocusControlDispatcher(private val playerView: PlayerView) :
    DefaultControlDispatcher() {

    /**
     * One stored lambda is passed to both the request and abandon helpers, so both calls refer to
     * the same listener.
     */
    private val onAudioFocusChangeListener = { focusChange: Int ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                dispatchSetPlayWhenReady(playerView.player, false)
                hasAudioFocus = false
            }

            AudioManager.AUDIOFOCUS_GAIN -> {
                // Only this callback sets the flag to true. A second play that comes before the
                // gain arrives requests focus again.
                hasAudioFocus = true
            }
        }
    }

    override fun dispatchSetPlayWhenReady(player: Player?, playWhenReady: Boolean): Boolean {
        when {
            playWhenReady -> {
                // Skips the request while this dispatcher's flag says focus is held. The flag
                // is cleared whenever focus is abandoned.
                if (!hasAudioFocus) {
                    playerView.context.requestAudioFocus(onAudioFocusChangeListener)
                }
            }
            else -> {
                playerView.context.abandonAudioFocus(onAudioFocusChangeListener)
                hasAudioFocus = false
            }
        }
        // Both branches reach this call only after the focus step has run.
        return super.dispatchSetPlayWhenReady(player, playWhenReady)
    }

    override fun dispatchStop(player: Player?, reset: Boolean): Boolean {
        playerView.context.abandonAudioFocus(onAudioFocusChangeListener)
        hasAudioFocus = false
        return super.dispatchStop(player, reset)
    }

    // Focus state is tracked per dispatcher
    /**
     * Owned by this instance.
     */
    private var hasAudioFocus = false
}
