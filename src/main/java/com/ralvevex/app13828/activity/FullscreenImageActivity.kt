/*
 * Opening an image is a two-step hand-off through the intent. start gives the tapped image the
 * shared transition name, stores the image name as an extra and launches with options from
 * BaseFullscreenImageGalleryActivity.createActivityOptions. onCreate loads that image into
 * touchImage through imageDownloader, with a black placeholder. A tap on the image or the back key
 * leaves through supportFinishAfterTransition, so the image animates back to where it was tapped.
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
import com.ralvevex.app13828.view.TouchImageView

import timber.log.Timber

/**
 * One zoomable image, entered with a shared-element transition from the tapped image.
 */
class FullscreenImageActivity : BaseActivity() {

    private val touchImage by view<TouchImageView>(R.id.touchImage)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fullscreen_image_item)
        // getStringExtra returns null when the extra is absent; the value goes to the downloader
        // unchecked.
        val imageName = intent.getStringExtra(IMAGE_NAME_EXTRA)
        Timber.d("onCreate, imageName $imageName")
        // Same name as the one given to the tapped image in start, so the transition pairs them.
        ViewCompat.setTransitionName(touchImage, getString(R.string.transition_name_photo))
        // The black placeholder is the drawable passed for use while the named image is not yet in
        // place.
        imageDownloader.downloadArtyGeekImage(touchImage, imageName, R.drawable.image_placeholder_black)
        // A tap closes the screen the same way the back key does, with the reverse transition.
        touchImage.setOnClickListener { supportFinishAfterTransition() }
    }

    override fun onBackPressed() {
        supportFinishAfterTransition()
    }

    companion object {
        private const val IMAGE_NAME_EXTRA = "IMAGE_NAME_EXTRA"

        @JvmStatic
        fun start(activity: Activity, sharedElementImage: ImageView, imageName: String) {
            val intent = Intent(activity, FullscreenImageActivity::class.java)
            intent.putExtra(IMAGE_NAME_EXTRA, imageName)
            // The caller's image gets the shared name before createActivityOptions reads it, so
            // the system can pair it with touchImage.
            ViewCompat.setTransitionName(sharedElementImage, activity.getString(R.string.transition_name_photo))
            activity.startActivity(intent, BaseFullscreenImageGalleryActivity.createActivityOptions(sharedElementImage))
        }
    }
}
