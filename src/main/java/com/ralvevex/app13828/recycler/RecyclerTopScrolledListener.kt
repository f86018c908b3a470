/*
 * Notifies the listener on each scroll event where the last visible position plus the number of
 * attached children reaches the adapter item count.
 */
package com.ralvevex.app13828.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecyclerTopScrolledListener(private val layoutManager: LinearLayoutManager,
                                  private val listener: TopScrolledListener)
    : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val pastVisibleItems = layoutManager.findLastVisibleItemPosition()

        // Example: 20 items, 5 children and last visible position 15 gives 20 >= 20, so the
        // listener fires.
        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
            // list is scrolled
            listener.onScrolled()
        }
    }

    interface TopScrolledListener {
        fun onScrolled()
    }
}
