/*
 * Plain gallery variant with its own layout, whose indicator step only shows a dim background
 * behind the controls and wires the back button again.
 */
package com.ralvevex.app13828.activity.fullscreenimagegallery

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.file.geekFile.GeekFile
import com.ralvevex.app13828.util.extension.android.visibleIf

class EssentialFullscreenImageGalleryActivity : BaseFullscreenImageGalleryActivity() {

    override val layoutId: Int
        get() = R.layout.activity_fullscreen_image_gallery_essential

    override fun setupIndicator(pagerAdapter: PagerAdapter) {
        // The base calls this only when there is more than one file, so the check passes on each
        // call.
        findViewById<View>(R.id.dimIndicatorBackground).visibleIf(itemsCount > 1)
        // The base already set this listener in onCreate, and this replaces it with the same back
        // action.
        findViewById<ImageView>(R.id.backButton).setOnClickListener { onBackPressed() }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
            return BaseFullscreenImageGalleryActivity.createIntent(context, files, position, EssentialFullscreenImageGalleryActivity::class.java)
        }
    }
}
