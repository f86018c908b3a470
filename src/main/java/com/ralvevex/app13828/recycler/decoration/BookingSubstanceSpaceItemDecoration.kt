package com.ralvevex.app13828.recycler.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.util.dp2px

/**
 * Booking lists (dates, staff, times): the same space on both sides of each item, so the space
 * between two items is twice the space at the list edges.
 */
class BookingSubstanceSpaceItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    private val halfSpacePx = context?.let { dp2px(it.resources, HALF_SPACE_DP) } ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(halfSpacePx, halfSpacePx, halfSpacePx, halfSpacePx)
    }

    companion object {
        private const val HALF_SPACE_DP = 4f
    }
}
