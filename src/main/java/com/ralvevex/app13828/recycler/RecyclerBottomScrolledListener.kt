/*
 * On every scroll event, tells the listener when the list appears to be at its end. It adds the
 * first visible position to the number of attached children and compares the sum with the adapter
 * item count. The listener fires again on each further scroll while that condition holds.
 */
package com.ralvevex.app13828.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecyclerBottomScrolledListener(private val layoutManager: LinearLayoutManager,
                                     private val listener: BottomScrolledListener)
    : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()

        // Example: 20 items, first visible position 15 and 5 children gives 20 >= 20, so the
        // listener fires.
        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
            // list is scrolled to the bottom
            listener.onScrolled()
        }
    }

    interface BottomScrolledListener {
        fun onScrolled()
    }
}
