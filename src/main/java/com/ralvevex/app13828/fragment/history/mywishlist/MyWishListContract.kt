/*
 * Defines the contract between the wish-list screen and its presenter. The view asks the presenter
 * for pages of wishes or for a deletion, and the presenter answers through the View callbacks.
 */
package com.ralvevex.app13828.fragment.history.mywishlist

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.BasePaginationListView
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.history.WishModel

interface MyWishListContract {

    abstract class Presenter : BasePresenter() {
        /**
         * isPagination is true for a next-page request and false for a first load or a refresh,
         * which restarts from the beginning.
         */
        abstract fun requestWishesPaginationInfo(isPagination: Boolean)

        abstract fun requestDeleteFromWishList(model: WishModel)
    }

    interface View : BasePaginationListView {
        fun onWishListPaginationInfoRequestSuccess(response: PaginationResponse<WishModel>, isPagination: Boolean)

        fun showErrorToast(errorId: Int?, errorMsg: String?)

        fun onProductRemovedFromWishList(model: WishModel)
    }
}
