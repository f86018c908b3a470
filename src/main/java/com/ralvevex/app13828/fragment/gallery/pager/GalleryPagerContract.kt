/*
 * Declares what the gallery pager view and presenter exchange: the presenter sends like and share
 * requests and keeps page positions by key, and the view gets like results and the like animation
 * back.
 */
package com.ralvevex.app13828.fragment.gallery.pager

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile

interface GalleryPagerContract {

    interface View : OnDrawerOptionEnabled {
        fun onToggleLikeSuccess()
        fun onToggleLikeError(errorId: Int?, errorMsg: String?)

        fun startLikeAnimation()
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestToggleLike(itemId: Int)
        abstract fun requestIncrementAmountOfShares(itemId: Int)
        abstract fun updateLikesInModel(newIsLiked: AlbumFile)

        /**
         * Each key holds its own page, so separate pagers can keep separate positions.
         */
        abstract fun saveCurrentPage(page: Int, key: String)
        abstract fun getCurrentPage(key: String): Int?
        abstract fun clearCurrentPage(key: String)
    }
}
