/*
 * Drives the video area of a feed item. setModel sizes the media container, styles the player,
 * loads the thumbnail and builds the stream URI from the first attachment, and setExoPlayer then
 * attaches a player and prepares that URI. setModel must run first, because setExoPlayer reads
 * source and the play-button handler reads model, and both are lateinit. A null player leaves the
 * thumbnail and play button showing, and tapping play or fullscreen opens the fullscreen screen.
 */
package com.ralvevex.app13828.recycler.holder.feed

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.extension.model.feed.getFirstAttachment
import com.ralvevex.app13828.util.extension.model.feed.firstFileName
import com.ralvevex.app13828.util.extension.model.feed.firstThumbnail
import com.ralvevex.app13828.util.videoUrl
import com.ralvevex.app13828.view.feed.BaseFeedVideoView
import com.ralvevex.app13828.view.feed.adjustMediaContainerHeight
import com.ralvevex.app13828.view.videoplayer.StyleablePlayerView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.upstream.DataSource

class VideoViewController(private val menuController: MenuController, root: BaseFeedVideoView) {
    private val mediaContainer = root.findViewById<View>(R.id.media_container)
    private val videoSpv = root.findViewById<StyleablePlayerView>(R.id.videoView)
    private lateinit var model: FeedModel
    private val thumbnailIv = root.findViewById<ImageView>(R.id.thumbnailView)
    private val thumbnailPlayBtn = root.findViewById<View>(R.id.thumbnailPlayButton)
    private val openFullscreenBtn = root.findViewById<View>(R.id.openFullscreenButton)
    private lateinit var source : Uri

    fun setModel(model: FeedModel) {
        adjustMediaContainerHeight(mediaContainer, model)

        this.model = model
        videoSpv.setStyle(menuController.feedTemplate.getVideoViewStyle(menuController, videoSpv.context))
        menuController.imageDownloader.downloadArtyGeekImage(thumbnailIv, model.firstThumbnail())
        openFullscreenBtn.setOnClickListener { openFullScreen(model) }
        // Only the URI is stored here, and nothing is prepared until a player is attached.
        source = Uri.parse(videoUrl(model.firstFileName()))
    }

    fun setExoPlayer(exoPlayer: SimpleExoPlayer?, dataSourceFactory: DataSource.Factory, playReqeustListener: (Unit) -> Unit) {
        videoSpv.player = exoPlayer

        // The media source is built even when exoPlayer is null, and in that case it is never
        // used.
        val mediaSource = ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(source)
        exoPlayer?.prepare(mediaSource)

        thumbnailIv.visibleIf(exoPlayer == null)
        thumbnailPlayBtn.visibleIf(exoPlayer == null)

        thumbnailPlayBtn.setOnClickListener { openFullScreen(model) }
    }

    fun openFullScreen(model: FeedModel) {
        // The non-null assertion throws if the model has no first attachment or that attachment's
        // fileName is null.
        menuController.navigationController.goVideoFullScreen(
                thumbnailIv, model.getFirstAttachment()?.thumbnail, model.getFirstAttachment()?.fileName!!)
    }
}
