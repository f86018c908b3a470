/*
 * Adds the space only on the side that faces the next item, according to the list's layout
 * direction.
 */
package com.ralvevex.app13828.recycler.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.util.dp2px

/**
 * Space between the items of a horizontal list; none after the last one.
 */
class HorizontalSpaceItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    /**
     * A null context gives zero space.
     */
    private val spacePx = context?.let { dp2px(it.resources, SPACE_DP) } ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With no adapter, lastPosition is -1, so no item gets space. With 3 items, positions 0
        // and 1 get space and position 2 gets none.
        val lastPosition = (parent.adapter?.itemCount ?: 0) - 1
        if (position != RecyclerView.NO_POSITION && position < lastPosition) {
            // In right-to-left layouts the next item sits to the left, so the gap goes on the left
            // side.
            if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                outRect.left = spacePx
            } else {
                outRect.right = spacePx
            }
        }
    }

    companion object {
        private const val SPACE_DP = 8f
    }
}
