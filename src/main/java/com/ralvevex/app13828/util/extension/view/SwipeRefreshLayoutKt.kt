package com.ralvevex.app13828.util.extension.view

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Stops the refresh animation before the view goes away, so a running spinner does not hold on
 * to the destroyed layout.
 */
fun SwipeRefreshLayout.destroy() {
    isRefreshing = false
    destroyDrawingCache()
    clearAnimation()
}
