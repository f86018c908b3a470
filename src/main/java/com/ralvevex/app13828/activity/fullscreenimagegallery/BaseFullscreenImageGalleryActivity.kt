/*
 * Shows a list of GeekFile images full screen in a swipeable ViewPager, and subclasses supply the
 * layout and the page indicator. Callers build the launch intent with createIntent and can get a
 * shared-element transition bundle from createActivityOptions. onCreate reads the files and start
 * position back from that intent and shows one placeholder image until the shared-element enter
 * transition ends, then swaps in the pager. The page in view is tracked through onPageSelected and
 * handed back as the activity result on back. setupIndicator runs only when there is more than one
 * file, and teardownIndicator runs on destroy.
 */
package com.ralvevex.app13828.activity.fullscreenimagegallery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.transition.Transition
import android.view.View
import android.widget.ImageView

import androidx.core.app.ActivityOptionsCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.base.BaseActivity
import com.ralvevex.app13828.adapter.FullScreenImageGalleryAdapter
import com.ralvevex.app13828.model.file.geekFile.GeekFile
import com.ralvevex.app13828.util.extension.android.activity
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13828.util.listener.SimpleTransitionListener

import timber.log.Timber

abstract class BaseFullscreenImageGalleryActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    /**
     * Single image shown while the enter transition plays on a fresh launch, then hidden in favour
     * of the pager.
     */
    val photoContainerIv by view<ImageView>(R.id.photoContainer)

    internal val viewPager by view<ViewPager>(R.id.viewPager)
    private val backBtn by view<View>(R.id.backButton)

    /**
     * Assigned in onCreate before initAdapter runs, so reading itemsCount any earlier throws.
     */
    private lateinit var files: List<GeekFile>
    protected val itemsCount: Int
        get() = files.size
    /**
     * Starts from the intent extra, follows onPageSelected, and is sent back as the result in
     * onBackPressed.
     */
    protected var selectedItemPosition: Int = 0

    protected abstract val layoutId: Int

    companion object {
        private const val FILES_EXTRA = "FILES_EXTRA"
        const val POSITION_EXTRA = "POSITION_EXTRA"

        @JvmStatic
        protected fun createIntent(context: Context, files: List<GeekFile>, position: Int, childClass: Class<out BaseFullscreenImageGalleryActivity>): Intent {
            val intent = Intent(context, childClass)
            // Copied into an ArrayList because that is the type the extra API takes, which also
            // needs GeekFile to be Parcelable.
            intent.putParcelableArrayListExtra(FILES_EXTRA, ArrayList(files))
            intent.putExtra(POSITION_EXTRA, position)
            return intent
        }

        /**
         * The view is tagged with the shared photo transition name, so the opened screen can match
         * a view that has the same name.
         */
        fun createActivityOptions(sharedImage: ImageView): Bundle? {
            return ActivityOptionsCompat.makeSceneTransitionAnimation(sharedImage.activity,
                    sharedImage, sharedImage.context.getString(R.string.transition_name_photo)).toBundle()
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(layoutId)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A null saved state means a fresh start with an enter transition; after recreation
            // none plays, so the pager is shown at once.
            val isFirstLaunch = savedInstanceState == null
            photoContainerIv.visibleIf(isFirstLaunch)
            viewPager.visibleIf(!isFirstLaunch)

            // Get the transition from the window
            val enter = window.sharedElementEnterTransition
            // Add a listener to the transition
            enter.addListener(object : SimpleTransitionListener() {
                override fun onTransitionEnd(transition: Transition) {
                    // Posted so the visibility swap runs from the view's message queue after the
                    // transition callback returns.
                    photoContainerIv.post { photoContainerIv.gone() }
                    viewPager.post { viewPager.visible() }
                }
            })
        } else {
            // Below Lollipop there is no shared-element transition to wait for.
            photoContainerIv.gone()
            viewPager.visible()
        }

        // A missing extra gives an empty list and a start position of 0.
        files = intent.extras?.getParcelableArrayList(FILES_EXTRA) ?: emptyList()
        selectedItemPosition = intent.extras?.getInt(POSITION_EXTRA) ?: 0

        // The guard keeps files[selectedItemPosition] from being read on an empty list.
        if (!files.isEmptyOrNullCollection()) {
            imageDownloader.downloadArtyGeekImage(photoContainerIv, files[selectedItemPosition]
                    .imageName, R.drawable.image_placeholder_black)
        }

        initAdapter()

        backBtn.setOnClickListener { onBackPressed() }
    }

    /**
     * Called from onCreate and again after a configuration change, and each time it puts back
     * selectedItemPosition so the current page survives the rebuild.
     */
    private fun initAdapter() {
        val adapter = FullScreenImageGalleryAdapter(supportFragmentManager, files, this)
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(this)
        viewPager.currentItem = selectedItemPosition

        // With one image or none, no indicator is set up.
        if (files.size > 1) {
            setupIndicator(adapter)
        }
    }

    abstract fun setupIndicator(pagerAdapter: PagerAdapter)

    final override fun onDestroy() {
        super.onDestroy()
        viewPager.removeOnPageChangeListener(this)
        teardownIndicator()
    }

    protected open fun teardownIndicator() {
        // blank implementation
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        // Rebuild the pager for the new configuration
        super.onConfigurationChanged(newConfig)
        initAdapter()
    }

    final override fun onPageScrollStateChanged(state: Int) {
        // blank implementation
    }

    final override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // blank implementation
    }

    /**
     * Only the position is kept here, and the other two callbacks do nothing.
     */
    final override fun onPageSelected(position: Int) {
        Timber.d("onPageSelected, position $position")
        selectedItemPosition = position
    }

    /**
     * Always ends with RESULT_OK and the last selected page, so the caller learns which image was
     * shown last.
     */
    final override fun onBackPressed() {
        val resultIntent = Intent()
        resultIntent.putExtra(POSITION_EXTRA, selectedItemPosition)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }
}
