/*
 * Defines how the gallery files screen and its presenter talk. The presenter fetches a page of
 * album files, from one album or from all albums, and answers through the view's success or error
 * callback, with the success callback carrying an isPagination flag.
 */
package com.ralvevex.app13828.fragment.gallery.items

import android.content.res.Resources
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile

interface GalleryFilesContract {

    /**
     * Besides the two callbacks, a view must also serve as a swipe-to-refresh listener and
     * implement OnDrawerOptionEnabled.
     */
    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {

        fun onAlbumFilesPaginationInfoRequestSuccess(response: PaginationResponse<AlbumFile>, isPagination: Boolean)
        fun onRequestError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestAlbumItems(albumId: Int?, id: Int?, count: Int?, isPagination: Boolean)

        abstract fun requestAlbumAllItems(id: Int?, count: Int?, isPagination: Boolean)

        abstract fun generateStaggeredItemSizes(resources: Resources, count: Int, itemWidth: Int): List<ViewGroup.LayoutParams>

        abstract fun serverTitle(): String
    }
}
