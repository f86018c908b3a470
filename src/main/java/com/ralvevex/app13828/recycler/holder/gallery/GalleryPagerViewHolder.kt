/*
 * Shows one AlbumFile as a pager page, choosing a zoomable image, a video player or a hosted web
 * video by the file's type. bind makes only the matching view visible, loads content into it and
 * reports readiness through onImageLoadedListener. Zoom changes on the image go to
 * onImageZoomListener. The video player's style is set once at construction from the gallery
 * template, and a delayed call reports readiness even if loading never finishes.
 */
package com.ralvevex.app13828.recycler.holder.gallery

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.file.ServerAttachmentType
import com.ralvevex.app13828.model.gallery.AlbumFileType
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13828.model.gallery.albumfile.previewImage
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.view.TouchImageView
import com.ralvevex.app13828.view.VideoHostingView
import com.ralvevex.app13828.view.videoplayer.PlayerOwnerPlayerView
import com.google.android.exoplayer2.Player

import timber.log.Timber

class GalleryPagerViewHolder(
    root: View,
    private val menuController: MenuController,
    private val onImageZoomListener: (isZoomed: Boolean) -> Unit,
    private val onImageLoadedListener: (isLoaded: Boolean) -> Unit
) : RecyclerView.ViewHolder(root) {

    private val image: TouchImageView = root.findViewById(R.id.touchImage)
    private val videoView: PlayerOwnerPlayerView = root.findViewById(R.id.video_view)
    private val videoHostingView: VideoHostingView = root.findViewById(R.id.videoHostingView)

    init {
        image.setOnTouchImageViewListener(object : TouchImageView.OnTouchImageViewListener {
            override fun onMove() {
                onImageZoomListener.invoke(image.isZoomed)
            }
        })

        val galleryTemplate = menuController.galleryTemplate
        videoView.setStyle(galleryTemplate.createVideoViewStyle(menuController, menuController.activity))
    }

    fun bind(item: AlbumFile) {
        // Shared element transitions match on this name, and the grid thumbnail in
        // GalleryPhotoHolder uses the same previewImage value.
        image.transitionName = item.previewImage
        image.visibleIf(item.type == AlbumFileType.IMAGE)
        videoView.visibleIf(item.type == AlbumFileType.VIDEO)
        videoHostingView.visibleIf(item.type == AlbumFileType.URL)

        // For a type outside these three, all three views stay hidden and only an error is logged.
        when (item.type) {
            AlbumFileType.IMAGE -> {
                // Clears zoom left over from a previously bound item before the new image loads.
                image.resetZoom()
                menuController.imageDownloader.downloadArtyGeekImage(
                    image,
                    item.previewImage,
                    R.drawable.image_placeholder,
                    imageLoadListener = {
                        onImageLoadedListener.invoke(true)
                    })
            }
            AlbumFileType.VIDEO -> {
                videoView.play(item.fileName)
                videoView.player.addListener(object : Player.DefaultEventListener() {
                    // Any playback state change, not just the ready state, counts as loaded.
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        onImageLoadedListener.invoke(true)
                    }
                })
            }
            AlbumFileType.URL -> {
                videoHostingView.setupWebView(item.youTubeUrl, ServerAttachmentType.YOUTUBE)
                onImageLoadedListener.invoke(true)
            }
            else -> Timber.e("Unexpected item.type=" + item.type)
        }

        // This fires SHOW_FRAGMENT_TIMEOUT (5000 ms) after bind whatever the branch, so the
        // listener can receive true more than once.
        image.postDelayed( {
            onImageLoadedListener.invoke(true) },
            SHOW_FRAGMENT_TIMEOUT
        )
    }

    companion object {
        const val SHOW_FRAGMENT_TIMEOUT = 5000L
    }
}
