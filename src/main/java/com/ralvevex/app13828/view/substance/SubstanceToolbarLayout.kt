/*
 * Wraps screen content in a collapsing toolbar with a gradient background and a scrolling body.
 * The constructor inflates the toolbar layout, caches its parts and listens for app bar offset
 * changes. Children added afterwards go into the main content container. If that content holds a
 * title layout, vertical moves are offered to it first, together with the y of the preceding touch
 * down. On each offset change it is also told whether the app bar is fully collapsed.
 */
package com.ralvevex.app13828.view.substance

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13828.model.settings.brandgradient.colors
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

class SubstanceToolbarLayout @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0,
                                                       defStyleRes: Int  = 0) :
    FrameLayout(context, attrs, defStyleAttr, defStyleRes),
    AppBarLayout.OnOffsetChangedListener {

    private var titleLayout: SubstanceTitleLayout? = null
    private var appBarLayout: AppBarLayout? = null
    private var collapsingToolbar: CollapsingToolbarLayout? = null
    private var mainContentContainer: FrameLayout? = null
    private var toolbarBackground: View? = null
    /**
     * These views are looked up by id and kept nullable, and each method does nothing when its
     * view is absent.
     */
    private var nestedScrollView: NestedScrollView? = null

    /**
     * Y of the last ACTION_DOWN, handed to the title layout on each following move.
     */
    private var actionDownY = 0f

    init {
        View.inflate(context, R.layout.toolbar_substance, this)
        appBarLayout = findViewById(R.id.app_bar_layout)
        collapsingToolbar = findViewById(R.id.collapse_toolbar)
        mainContentContainer = findViewById(R.id.main_content_container)
        toolbarBackground = findViewById(R.id.toolbar_background)
        nestedScrollView = findViewById(R.id.nested_scroll_view)

        initToolbarTitleFont()

        appBarLayout?.addOnOffsetChangedListener(this)
    }

    private fun initToolbarTitleFont() {
        val avenirFont = ResourcesCompat.getFont(context, R.font.avenir_black)
        collapsingToolbar?.setCollapsedTitleTypeface(avenirFont)
        collapsingToolbar?.setExpandedTitleTypeface(avenirFont)
    }

    // Once the toolbar layout is inflated, children go into the main content container
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        // During the constructor's own inflation the container is still null, so the toolbar
        // layout attaches to this view itself; later children go into the container.
        if (mainContentContainer == null) {
            super.addView(child, index, params)
        } else {
            mainContentContainer?.addView(child, index, params)
        }
        // The title layout is looked up again after every add, so one brought in by any child is
        // found.
        titleLayout = findViewById(R.id.substance_title_layout)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Without a title layout, touches follow normal dispatch untouched.
        val titleLayout = titleLayout ?: return super.dispatchTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                actionDownY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // A move goes to the title layout only if this view does not intercept it. If the
                // title layout consumes the move, normal dispatch is skipped.
                if (!onInterceptTouchEvent(event)) {
                    titleLayout.actionDownY = actionDownY
                    if (titleLayout.dispatchTouchEvent(event)) {
                        return true
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    fun scrollToPosition(position: Int) {
        // Posting delays the scroll until queued layout work has run, so the offset is applied to
        // measured content.
        nestedScrollView?.post {
            nestedScrollView?.scrollTo(0, position)
        }
    }

    fun collapseToolbar() {
        appBarLayout?.setExpanded(false)
    }

    fun setTitleDisable() {
        collapsingToolbar?.isTitleEnabled = false
    }

    fun setTitle(title: String) {
        collapsingToolbar?.title = title;
    }

    fun setBackgroundGradient(gradient: BrandGradient) {
        val gradientDrawable: GradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradient.colors())
        toolbarBackground?.background = gradientDrawable
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // This is true unless the app bar is fully collapsed. With a total scroll range of 300, an
        // offset of -120 gives true and -300 gives false.
        val appBarEndPosition = Math.abs(verticalOffset) != appBarLayout.totalScrollRange
        titleLayout?.setToolbarExpanded(appBarEndPosition)
    }
}
