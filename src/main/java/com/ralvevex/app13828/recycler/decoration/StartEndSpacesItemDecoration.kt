package com.ralvevex.app13828.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * For horizontal lists: a margin before the first item and after every item, so items are evenly
 * spaced and the list has the same margin at both ends.
 */
class StartEndSpacesItemDecoration(private val marginPx: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = marginPx
        }
        outRect.right = marginPx
    }
}
