/*
 * Opening a video is a two-step hand-off through the intent. start gives the tapped preview the
 * shared transition name, stores the two file names as extras and launches with options from
 * BaseFullscreenImageGalleryActivity.createActivityOptions. onCreate gives videoView the same
 * name, so the system pairs the two views for the animation. It then styles the player from
 * feedTemplate, fetches the preview through imageDownloader as a thumbnail and starts playback.
 */
package com.ralvevex.app13828.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.core.view.ViewCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.base.BaseActivity
import com.ralvevex.app13828.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.view.videoplayer.PlayerOwnerPlayerView

import timber.log.Timber

/**
 * Plays one server video fullscreen. The preview image is the shared element and stays as the
 * player's thumbnail until the video starts.
 */
class FullscreenExoVideoPlayerActivity : BaseActivity() {

    private val videoView by view<PlayerOwnerPlayerView>(R.id.videoView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_fullscreen_video)
        // getStringExtra returns null when the extra is absent. start always writes the video
        // name, but it can write a null preview name.
        val previewImageName = intent.getStringExtra(PREVIEW_IMAGE_NAME_EXTRA)
        val videoFileName = intent.getStringExtra(VIDEO_FILE_NAME_EXTRA)
        Timber.d("onCreate, preview $previewImageName, video $videoFileName")

        // Must equal the name start puts on the preview image, or the shared-element transition
        // has nothing to match.
        ViewCompat.setTransitionName(videoView, getString(R.string.transition_name_photo))
        videoView.setStyle(feedTemplate.getVideoViewStyle(this, this))
        // A missing preview keeps the player's own shutter.
        if (previewImageName != null) {
            // The thumbnail is set inside the callback, whenever the downloader delivers the
            // drawable; play below does not wait for it.
            imageDownloader.downloadArtyGeekDrawable(previewImageName) { videoView.setThumbnail(it) }
        }
        // Receives the file name exactly as read from the intent, with no null check here.
        videoView.play(videoFileName)
    }

    /**
     * Runs the shared-element return transition back onto the preview where the platform supports
     * it, instead of a plain finish.
     */
    override fun onBackPressed() {
        supportFinishAfterTransition()
    }

    companion object {
        /**
         * These keys are private, so start is the only way to supply the names this activity
         * reads.
         */
        private const val PREVIEW_IMAGE_NAME_EXTRA = "PREVIEW_IMAGE_NAME_EXTRA"
        private const val VIDEO_FILE_NAME_EXTRA = "VIDEO_FILE_NAME_EXTRA"

        @JvmStatic
        fun start(activity: Activity, previewImage: ImageView, previewImageName: String?, videoFileName: String) {
            val intent = Intent(activity, FullscreenExoVideoPlayerActivity::class.java)
            intent.putExtra(PREVIEW_IMAGE_NAME_EXTRA, previewImageName)
            intent.putExtra(VIDEO_FILE_NAME_EXTRA, videoFileName)
            // Tags the caller's view before the options are built from it, so it takes part in the
            // transition.
            ViewCompat.setTransitionName(previewImage, activity.getString(R.string.transition_name_photo))
            activity.startActivity(intent, BaseFullscreenImageGalleryActivity.createActivityOptions(previewImage))
        }
    }
}
