/*
 * Declares the two sides of the purchase-history list: the view receives pages of PurchaseModel,
 * the id of a deleted purchase and error messages, and the presenter takes page requests, where
 * isPagination false starts over from the first page, and delete requests.
 */
package com.ralvevex.app13828.fragment.history.mypurchaselist

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.BasePaginationListView
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.shop.purchase.purchasemodel.PurchaseModel

interface MyPurchaseListContract {
    interface View : BasePaginationListView {
        fun onPurchasesPaginationInfoRequestSuccess(response: PaginationResponse<PurchaseModel>, isPagination: Boolean)
        fun onPurchaseDeleted(purchaseId: Int)
        fun showErrorToast(errorId: Int?, errorMsg: String)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestMyPurchasesPaginationInfo(isPagination: Boolean)
        abstract fun requestDeletePurchase(purchaseId: Int)
    }
}
