/*
 * A styled player view that creates and owns its SimpleExoPlayer. It releases the player when
 * detached from the window and builds a new one when needed again. The released flag and the
 * stored video name link the window callbacks to play: detach releases, a later play call renews,
 * and attach renews and also prepares the last video again.
 */
package com.ralvevex.app13828.view.videoplayer

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import com.ralvevex.app13828.util.videoUrl
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

class PlayerOwnerPlayerView @JvmOverloads constructor(context: Context,
                            attrs: AttributeSet? = null,
                            defStyleAttr: Int = 0) : StyleablePlayerView(context, attrs, defStyleAttr) {

    /**
     * Declared as var because renewPlayer replaces it after a release.
     */
    private var player: SimpleExoPlayer = ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector())
    private var released = false
    private var videoName: String? = null
    private val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, context.applicationInfo.name))

    init {
        player.playWhenReady = true
        setPlayer(player)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A player released on detach is replaced, and the last video is prepared again.
        if (released) {
            renewPlayer()
            videoName?.let { play(it) }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unset first, so the pause goes through the dispatcher and abandons the audio focus.
        setPlayer(null)
        player.stop()
        player.release()
        released = true
    }

    fun play(videoName: String?) {
        // A recycled view can be bound before it is attached again.
        if (released) renewPlayer()
        this.videoName = videoName
        // The name must be non-null here, or the !! throws.
        val uri = Uri.parse(videoUrl(videoName!!))
        val videoSource = ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
        // Playback starts once the source is prepared, because playWhenReady was set when this
        // player was built.
        player.prepare(videoSource)
    }

    private fun renewPlayer() {
        // Every new player gets the same setup as the init block. setPlayer passes it to
        // StyleablePlayerView, which adds its listener and shows the controller.
        player = ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector())
        player.playWhenReady = true
        setPlayer(player)
        released = false
    }
}
