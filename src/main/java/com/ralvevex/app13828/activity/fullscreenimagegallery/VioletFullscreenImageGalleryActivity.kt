/*
 * Gallery variant that draws a MagicIndicator through a DrawablePagerNavigator, using a thumb
 * drawable tinted grey and seeded with the item count and current position. A page-change listener
 * on the pager passes scroll and selection events on to the indicator. A one-shot global layout
 * listener calls syncUi once the indicator has been laid out, and teardownIndicator removes the
 * page listener on destroy.
 */
package com.ralvevex.app13828.activity.fullscreenimagegallery

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewTreeObserver

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.file.geekFile.GeekFile
import com.ralvevex.app13828.view.DrawablePagerNavigator
import com.duolingo.open.rtlviewpager.RtlViewPager

import net.lucode.hackware.magicindicator.MagicIndicator

class VioletFullscreenImageGalleryActivity : BaseFullscreenImageGalleryActivity() {

    override val layoutId: Int
        get() = R.layout.activity_fullscreen_image_gallery_violet

    override fun setupIndicator(pagerAdapter: PagerAdapter) {
        val context = this@VioletFullscreenImageGalleryActivity
        // mutate() gives this drawable its own state, so the tint does not reach other users of
        // the same resource, and the !! throws if the resource is missing.
        val indicatorThumb = ContextCompat.getDrawable(context, R.drawable.page_indicator_thumb)!!
        indicatorThumb.mutate()
        val themedThumb = DrawableCompat.wrap(indicatorThumb)
        DrawableCompat.setTint(themedThumb, ContextCompat.getColor(context,
                R.color.battleship_grey_text))
        findViewById<MagicIndicator>(R.id.indicator).apply {
            setNavigator(DrawablePagerNavigator(this@VioletFullscreenImageGalleryActivity, themedThumb).apply {
                itemsCount = this@VioletFullscreenImageGalleryActivity.itemsCount
                position = this@VioletFullscreenImageGalleryActivity.selectedItemPosition
            })
            // The navigator is synced only after layout, once the indicator has a measured size.
            viewTreeObserver.addOnGlobalLayoutListener(updateThumbPositionListener)
        }
        (findViewById<View>(R.id.viewPager) as RtlViewPager)
                .addOnPageChangeListener(onPageChangedListener)
    }

    /**
     * Undoes the page listener added in setupIndicator and finds the pager by the same id.
     */
    override fun teardownIndicator() {
        (findViewById<View>(R.id.viewPager) as RtlViewPager)
                .removeOnPageChangeListener(onPageChangedListener)
    }

    /**
     * Property initializers run at construction, before onCreate, so this listener already exists
     * when setupIndicator registers it.
     */
    private val onPageChangedListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            findViewById<MagicIndicator>(R.id.indicator).onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            findViewById<MagicIndicator>(R.id.indicator).onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            findViewById<MagicIndicator>(R.id.indicator).onPageSelected(position)
        }
    }

    private val updateThumbPositionListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {

            val indicator: MagicIndicator = findViewById(R.id.indicator)
            // Removing itself first makes the sync run once for each registration.
            indicator.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val navigator = indicator.navigator
            (navigator as DrawablePagerNavigator).syncUi()
        }
    }

    companion object {

        @JvmStatic
        fun createIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
            return BaseFullscreenImageGalleryActivity.createIntent(context, files, position,
                    VioletFullscreenImageGalleryActivity::class.java)
        }
    }
}
