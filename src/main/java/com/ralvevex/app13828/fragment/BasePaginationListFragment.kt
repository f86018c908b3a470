/*
 * Base for paged lists that shows a spinner while more items load. A bottom-scroll listener built
 * by getRecyclerListener calls onScrolled, which asks the subclass through isNeedToLoadMore
 * whether to fetch, shows the spinner and calls loadMoreItems; the subclass later calls
 * hideLoading. The layout named by layoutResId must contain R.id.pb_loading, which onViewCreated
 * binds.
 */
package com.ralvevex.app13828.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvevex.app13828.R
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13828.recycler.RecyclerTopScrolledListener
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.isVisible
import com.ralvevex.app13828.util.extension.android.visible

abstract class BasePaginationListFragment : BaseFragment(), BasePaginationListView, RecyclerBottomScrolledListener.BottomScrolledListener, RecyclerTopScrolledListener.TopScrolledListener {
    
    
    companion object {
        const val PROGRESS_LOADING_DISMISS_DELAY = 1000L
    }

    /**
     * Set in onViewCreated; calling showLoading or hideLoading before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pbLoading: ProgressBar

    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that constructs
     * the fragment.
     */
    private val loadingHandler = Handler()

    private val hideLoadingRunnable = Runnable { pbLoading.gone() }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutResId, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pbLoading = view.findViewById(R.id.pb_loading)
    }
    
    @get:LayoutRes
    protected abstract val layoutResId: Int
    
    protected fun getRecyclerListener(layoutManager: LinearLayoutManager, listener: RecyclerBottomScrolledListener.BottomScrolledListener): RecyclerBottomScrolledListener {
        return RecyclerBottomScrolledListener(layoutManager, listener)
    }
    
    override fun onScrolled() {
        if (isNeedToLoadMore()) {
            showLoading()
            loadMoreItems()
        }
    }

    protected abstract fun isNeedToLoadMore(): Boolean
    
    protected abstract fun loadMoreItems()

    protected fun showLoading() {
        // Dropping a pending hide keeps the spinner up during a new load: a hide at 0 ms schedules
        // removal at 1000 ms, and a show at 400 ms cancels it.
        loadingHandler.removeCallbacks(hideLoadingRunnable)
        pbLoading.visible()
    }

    /**
     * The hide is scheduled only if the spinner is visible and runs 1000 ms later. A showLoading
     * call within that second cancels the pending hide.
     */
    override fun hideLoading() {
        if (pbLoading.isVisible()) {
            loadingHandler.postDelayed(hideLoadingRunnable, PROGRESS_LOADING_DISMISS_DELAY)
        }
    }
}
