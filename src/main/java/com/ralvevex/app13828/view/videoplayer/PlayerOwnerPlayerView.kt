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

/**
 * Each view creates and owns its own player.
 */
class PlayerOwnerPlayerView @JvmOverloads constructor(context: Context,
                            attrs: AttributeSet? = null,
                            defStyleAttr: Int = 0) : StyleablePlayerView(context, attrs, defStyleAttr) {

    private val player: SimpleExoPlayer = ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector())
    private val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, context.applicationInfo.name))

    init {
        // Set directly on the player, not through the dispatcher, so playback starts as soon as a
        // source is prepared.
        player.playWhenReady = true
        setPlayer(player)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops playback but keeps the player instance.
        player.stop()
    }

    fun play(videoName: String?) {
        // Throws NullPointerException if videoName is null.
        val uri = Uri.parse(videoUrl(videoName!!))
        val videoSource = ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
        // Each call replaces the previously prepared source.
        player.prepare(videoSource)
    }
}
