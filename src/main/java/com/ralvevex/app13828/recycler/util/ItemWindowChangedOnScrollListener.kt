/*
 * Reports which items of a linear list are completely visible, but only once scrolling has stopped
 * and only when that window has moved. Each time the list goes idle, the first and last completely
 * visible positions are compared with the pair from the last report. If either differs,
 * onItemWindowChanged receives the new pair.
 */
package com.ralvevex.app13828.recycler.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ItemWindowChangedOnScrollListener(
        val layoutManager: LinearLayoutManager,
        val onItemWindowChanged: (Pair<Int, Int>) -> Unit) : RecyclerView.OnScrollListener() {
    /**
     * Both start at -1, the value the layout manager returns when no item is completely visible,
     * so an empty window on the first idle is not reported.
     */
    @Volatile
    var previousFirstPosition: Int = -1
    @Volatile
    var previousLastPosition: Int = -1

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return

        val firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()

        if (firstPosition != previousFirstPosition || lastPosition != previousLastPosition) {
            onItemWindowChanged(Pair(firstPosition, lastPosition))
            previousFirstPosition = firstPosition
            previousLastPosition = lastPosition
        }
    }

}
