/*
 * Invokes the callback on every scroll event while the last adapter item is visible. It supports
 * both linear and staggered grid layout managers.
 */
package com.ralvevex.app13828.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class RecyclerOverScrollListener(private val layoutManager: RecyclerView.LayoutManager,
                                 private val onOverScrollListener: () -> Unit) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val totalItemCount = layoutManager.itemCount
        val lastVisibleIndex = getLastVisiblePosition(layoutManager)

        // Example: 10 items with last visible index 9 gives 9 >= 9, so the callback fires; it
        // keeps firing on every scroll while this holds.
        if (lastVisibleIndex >= totalItemCount -1) {
            // view is scrolled to the bottom of list
            onOverScrollListener.invoke()
        }
    }

    /**
     * For a staggered grid, each span reports its own last visible position, and the largest one
     * is used. Any other layout manager throws IllegalArgumentException on the first scroll.
     */
    private fun getLastVisiblePosition(layoutManager: RecyclerView.LayoutManager): Int {
        when (layoutManager) {
            is LinearLayoutManager -> return layoutManager.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> return layoutManager.findLastVisibleItemPositions(null).max()!!
        }
        throw IllegalArgumentException("Only LinearLayoutManager and StaggeredGridLayoutManager are supported yet. But got ${layoutManager.javaClass.simpleName}")
    }
}
