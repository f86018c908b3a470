/*
 * Contract between the album list screen and its presenter. The View gets drawer, refresh and
 * bottom-scroll callbacks from the interfaces it extends, plus the two result callbacks. The
 * Presenter is an abstract BasePresenter offering the page request and the server title.
 */
package com.ralvevex.app13828.fragment.gallery.albums

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.gallery.Album
import com.ralvevex.app13828.recycler.RecyclerBottomScrolledListener

interface GalleryAlbumsContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener, RecyclerBottomScrolledListener.BottomScrolledListener {
        fun onAlbumsPaginationInfoRequestSuccess(response: PaginationResponse<Album>, isPagination: Boolean)
        fun onAlbumsPaginationInfoRequestError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * count may be null; the fragment always passes null.
         */
        abstract fun requestAlbumPaginationInfo(count: Int?, isPagination: Boolean)
        abstract fun serverTitle() : String
    }
}
