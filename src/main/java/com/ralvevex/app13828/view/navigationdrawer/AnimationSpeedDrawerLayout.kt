package com.ralvevex.app13828.view.navigationdrawer

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.OverScroller
import androidx.customview.widget.ViewDragHelper
import androidx.drawerlayout.widget.DrawerLayout
import timber.log.Timber

/**
 * A drawer layout whose open and close animations can take a fixed duration instead of the
 * distance-based one of DrawerLayout. The drawer drag helpers get a scroller that applies the
 * duration; if the helpers cannot be reached, the default speed stays.
 */
class AnimationSpeedDrawerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : DrawerLayout(context, attrs, defStyleAttr) {

    private val scrollers: List<FixedDurationScroller> = installScrollers()

    /**
     * Every following open and close animation takes durationMs.
     */
    fun setAnimationDuration(durationMs: Int) {
        scrollers.forEach { it.fixedDurationMs = durationMs }
    }

    /**
     * Back to DrawerLayout's own duration.
     */
    fun resetAnimationDuration() {
        scrollers.forEach { it.fixedDurationMs = null }
    }

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams = LayoutParams(context, attrs)

    override fun generateLayoutParams(params: ViewGroup.LayoutParams): ViewGroup.LayoutParams = when (params) {
        is DrawerLayout.LayoutParams -> LayoutParams(params)
        is MarginLayoutParams -> LayoutParams(params)
        else -> LayoutParams(params)
    }

    override fun checkLayoutParams(params: ViewGroup.LayoutParams): Boolean = params is LayoutParams && super.checkLayoutParams(params)

    private fun installScrollers(): List<FixedDurationScroller> = try {
        val interpolatorField = ViewDragHelper::class.java.getDeclaredField("sInterpolator").apply { isAccessible = true }
        val scrollerField = ViewDragHelper::class.java.getDeclaredField("mScroller").apply { isAccessible = true }
        val interpolator = interpolatorField.get(null) as Interpolator
        listOf("mLeftDragger", "mRightDragger").map { name ->
            val dragger = DrawerLayout::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)
            FixedDurationScroller(context, interpolator).also { scrollerField.set(dragger, it) }
        }
    } catch (e: ReflectiveOperationException) {
        Timber.e(e, "installScrollers, default drawer speed is kept")
        emptyList()
    }

    /**
     * Drawer listener with empty callbacks.
     */
    open class SimpleDrawerListener : DrawerLayout.SimpleDrawerListener()

    /**
     * The layout params of the children of this layout.
     */
    class LayoutParams : DrawerLayout.LayoutParams {
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: DrawerLayout.LayoutParams) : super(source)
        constructor(source: MarginLayoutParams) : super(source)
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }

    private class FixedDurationScroller(context: Context, interpolator: Interpolator) : OverScroller(context, interpolator) {

        var fixedDurationMs: Int? = null

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, fixedDurationMs ?: duration)
        }
    }
}
