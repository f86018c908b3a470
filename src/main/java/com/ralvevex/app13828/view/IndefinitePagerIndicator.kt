package com.ralvevex.app13828.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.util.dp2px

/**
 * Page dots under a horizontal list. With many items only a window of MAX_VISIBLE_DOTS dots is
 * drawn, which slides along with the selected item, and the dots at the window edges are smaller
 * to show that more pages follow.
 */
class IndefinitePagerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = SELECTED_COLOR }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = DOT_COLOR }
    private val dotRadius = dp2px(resources, DOT_RADIUS_DP).toFloat()
    private val smallDotRadius = dotRadius / 2
    private val dotSpacing = dp2px(resources, DOT_SPACING_DP).toFloat()

    private var recyclerView: RecyclerView? = null
    private var selectedPosition = 0
    private var windowStart = 0

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            invalidate()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = invalidate()

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = invalidate()
    }

    /**
     * The dot count follows the adapter of the list (set before this call).
     */
    fun attachToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView?.adapter?.unregisterAdapterDataObserver(dataObserver)
        this.recyclerView = recyclerView
        recyclerView.adapter?.registerAdapterDataObserver(dataObserver)
        invalidate()
    }

    /**
     * Selects the dot of the item now first on screen; NO_POSITION keeps the current one.
     */
    fun onScrolledRecyclerStateChanged(position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        selectedPosition = position
        // The window follows the selection once it reaches the window's edge.
        if (selectedPosition < windowStart) {
            windowStart = selectedPosition
        } else if (selectedPosition >= windowStart + MAX_VISIBLE_DOTS) {
            windowStart = selectedPosition - MAX_VISIBLE_DOTS + 1
        }
        invalidate()
    }

    fun resetState() {
        selectedPosition = 0
        windowStart = 0
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val itemCount = recyclerView?.adapter?.itemCount ?: 0
        if (itemCount <= 1) return
        val visibleCount = minOf(itemCount, MAX_VISIBLE_DOTS)
        val totalWidth = (visibleCount - 1) * dotSpacing
        val startX = width / 2f - totalWidth / 2f
        val centerY = height / 2f
        for (i in 0 until visibleCount) {
            val position = windowStart + i
            val isEdge = (i == 0 && windowStart > 0) || (i == visibleCount - 1 && windowStart + visibleCount < itemCount)
            val radius = if (isEdge) smallDotRadius else dotRadius
            val paint = if (position == selectedPosition) selectedPaint else dotPaint
            canvas.drawCircle(startX + i * dotSpacing, centerY, radius, paint)
        }
    }

    companion object {
        private const val MAX_VISIBLE_DOTS = 5
        private const val DOT_RADIUS_DP = 3f
        private const val DOT_SPACING_DP = 12f
        private val SELECTED_COLOR = Color.parseColor("#4A4A4A")
        private val DOT_COLOR = Color.parseColor("#C5CBD3")
    }
}
