package com.ralvevex.app13828.fragment

/**
 * Implemented by paginated list screens so the loading indicator can be dismissed once a page has
 * arrived.
 */
interface BasePaginationListView {

    /**
     * Hide loading indicator after a short delay
     */
    fun hideLoading()
    
}
