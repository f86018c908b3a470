package com.ralvevex.app13828.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Grid spacing of the violet product list: innerPadding between columns and rows, topBottomPadding
 * above the first row and below the last, sidePadding on the outer edges of the grid.
 */
class VioletProductListSpacesItemDecoration(private val innerPadding: Int,
                                            private val topBottomPadding: Int,
                                            private val sidePadding: Int,
                                            private val spanCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val itemCount = parent.adapter?.itemCount ?: 0
        val column = position % spanCount
        val row = position / spanCount
        val lastRow = (itemCount - 1) / spanCount

        outRect.left = if (column == 0) sidePadding else innerPadding / 2
        outRect.right = if (column == spanCount - 1) sidePadding else innerPadding / 2
        outRect.top = if (row == 0) topBottomPadding else innerPadding / 2
        outRect.bottom = if (row == lastRow) topBottomPadding else innerPadding / 2
    }
}
