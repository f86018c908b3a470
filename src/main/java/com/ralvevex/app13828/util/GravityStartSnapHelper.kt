/*
 * Changes horizontal snapping so the target is the first visible item or the one after it, and the
 * distance moves that item's start onto the padded start edge. Other layout managers fall back to
 * the default center snap in findSnapView. The vertical distance is left at zero.
 */
package com.ralvevex.app13828.util

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the item nearest to the start edge to that edge, instead of to the center.
 */
class GravityStartSnapHelper : LinearSnapHelper() {

    private var horizontalHelper: OrientationHelper? = null

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            val helper = horizontalHelper(layoutManager)
            // The result is negative when the view starts before the edge. For example, a start at
            // -30 with padding 16 gives -46, which scrolls the list back.
            out[0] = helper.getDecoratedStart(targetView) - helper.startAfterPadding
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager !is LinearLayoutManager || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager)
        }
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        if (firstPosition == RecyclerView.NO_POSITION) return null
        // At the end of the list the last item is kept whole instead of snapping back.
        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) return null
        val firstView = layoutManager.findViewByPosition(firstPosition) ?: return null
        val helper = horizontalHelper(layoutManager)
        val visibleWidth = helper.getDecoratedEnd(firstView) - helper.startAfterPadding
        // The first item is kept when at least half of it shows. A 200 px item with 120 px visible
        // snaps to itself; with 80 px visible, the list snaps to the next item.
        return if (visibleWidth >= helper.getDecoratedMeasurement(firstView) / 2) {
            firstView
        } else {
            layoutManager.findViewByPosition(firstPosition + 1)
        }
    }

    /**
     * The helper is cached and rebuilt only when a different layout manager is passed.
     */
    private fun horizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
            horizontalHelper?.takeIf { it.layoutManager == layoutManager }
                    ?: OrientationHelper.createHorizontalHelper(layoutManager).also { horizontalHelper = it }
}
