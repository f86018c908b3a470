/*
 * Base for screens that list gallery albums, with pull-to-refresh and paging on scroll; subclasses
 * supply the layout and the toolbar setup. onViewCreated builds a GalleryAlbumsPresenter from this
 * view and the MenuController taken from the host activity in onAttach. It then sets up the
 * toolbar, list and refresh layout and asks for the first page. Every request goes through
 * getAlbumPaginationInfo, which turns on the spinner and sets isLoading, and the success or error
 * callback turns both off again. isLast and isLoading together gate onScrolled, so scrolling
 * starts no request while one is running or after the last page.
 */
package com.ralvevex.app13828.fragment.gallery.albums

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.gallery.Album
import com.ralvevex.app13828.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13828.recycler.adapter.gallery.GalleryAlbumAdapter
import com.ralvevex.app13828.util.extension.android.castActivity
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.view.PlaceholderView
import com.ralvevex.app13828.view.RecyclerViewWithEmptyPlaceholder
import timber.log.Timber

abstract class BaseGalleryAlbumsFragment : BaseFragment(), GalleryAlbumsContract.View {

    val toolbar : Toolbar by view(R.id.toolbar)
    val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    /**
     * Inflated by onCreateView. The delegated fields above look up the toolbar, swipe_refresh,
     * recycler and empty_placeholder ids in it.
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Called from onViewCreated after the presenter is built and before the list and refresh
     * layout are set up.
     */
    internal abstract fun initToolbar()

    /**
     * Protected so subclass initToolbar implementations can use it. It is set in onAttach, before
     * any view callback.
     */
    protected lateinit var menuController: MenuController
    private lateinit var presenter: GalleryAlbumsContract.Presenter
    private lateinit var adapter: GalleryAlbumAdapter

    /**
     * Copied from each successful response. While it is true, onScrolled makes no request.
     */
    private var isLast = false
    /**
     * True from the moment a request is issued until either result callback arrives.
     */
    private var isLoading = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // A fresh presenter is built for every view creation, ahead of the first request at the
        // end of this method that needs it.
        presenter = GalleryAlbumsPresenter(this, menuController)
        initToolbar()
        initRecycler()
        initRefreshLayout()
        getAlbumPaginationInfo(false)
    }

    override fun isDrawerEnabled() = true
    override fun getPresenter(): BasePresenter = presenter

    private fun initRecycler() : RecyclerViewWithEmptyPlaceholder {
        placeholder.setColor(menuController.brandColor)

        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        adapter = GalleryAlbumAdapter(menuController)
        recycler.adapter = adapter

        // This is the same LinearLayoutManager assigned just above, so the cast holds.
        val recyclerLayoutManager = recycler.layoutManager as LinearLayoutManager
        // Passes this fragment as the BottomScrolledListener, so reaching the bottom calls
        // onScrolled below.
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(recyclerLayoutManager, this))
        return recycler
    }

    /**
     * For example, a second bottom scroll while a page is loading is ignored. Once a response
     * reports isLast, no further pages are requested.
     */
    override fun onScrolled() {
        if (!isLast && !isLoading) {
            getAlbumPaginationInfo(true)
        }
    }

    private fun getAlbumPaginationInfo(isPagination: Boolean) {
        Timber.d("getFeedPaginationInfo")
        // A null count leaves the page size to the presenter. isPagination is true only for
        // scroll-triggered requests.
        presenter.requestAlbumPaginationInfo(null, isPagination)
        refreshLayout.isRefreshing = true
        isLoading = true
    }

    private fun initRefreshLayout() : SwipeRefreshLayout {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
        return refreshLayout
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        // Falls back to the PHOTO_GALLERY string resource when takeIfNotNullNorEmpty yields null
        // for the server title.
        val titleText =  presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.PHOTO_GALLERY)
        toolbar.setTitle(titleText)
    }

    /**
     * Stops the spinner without clearing isLoading. A request still running therefore keeps scroll
     * paging blocked until its callback arrives.
     */
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    /**
     * A pull-to-refresh goes straight to a non-pagination request, without checking isLoading.
     */
    override fun onRefresh() {
        getAlbumPaginationInfo(false)
    }

    override fun onAlbumsPaginationInfoRequestSuccess(response: PaginationResponse<Album>, isPagination: Boolean) {
        Timber.d("onAlbumsPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast
        val responseData: List<Album>? = response.getData()
        // Null or empty data leaves the adapter unchanged and shows the placeholder text, but
        // isLast is still updated above.
        if (!responseData.isNullOrEmpty()) {
            adapter.updateList(responseData, isPagination)
        } else {
            placeholder.showText()
        }
    }

    override fun onAlbumsPaginationInfoRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onAlbumsPaginationInfoRequestError")
        refreshLayout.isRefreshing = false
        isLoading = false
        // The placeholder appears only when nothing is listed yet. With items already shown, only
        // the toast appears.
        if (adapter.isEmpty()) {
            placeholder.showText()
        }
        showErrorToast(context!!, errorId, errorMsg)
    }

    companion object {
        /**
         * Uses the base class's simple name, so every subclass shares the same tag.
         */
        val TAG: String = BaseGalleryAlbumsFragment::class.java.simpleName
    }
}
