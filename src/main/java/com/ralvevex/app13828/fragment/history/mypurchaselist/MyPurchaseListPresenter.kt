/*
 * Turns view requests into repository calls and sends each result or error back to the view.
 * lastId is a cursor holding the id of the last purchase received: it is sent with the next page
 * request and cleared for a fresh load. Page requests end with hideLoading on both the success and
 * the error path.
 */
package com.ralvevex.app13828.fragment.history.mypurchaselist

import com.ralvevex.app13828.activity.menu.MenuController

import timber.log.Timber

class MyPurchaseListPresenter(
    private val view: MyPurchaseListContract.View,
    private val menuController: MenuController
) : MyPurchaseListContract.Presenter() {

    private var lastId: Int? = null

    override fun requestMyPurchasesPaginationInfo(isPagination: Boolean) {
        Timber.d("requestMyPurchasesPaginationInfo")
        // For example, after a page ending with id 57, a pagination request sends 57, while a
        // fresh load sends null.
        lastId = if (isPagination) lastId else null
        menuController.myAccountRepository.getMyPurchaseProductsPaginationInfo(lastId, coroutineContext, { response ->
            val purchases = response.data
            // An empty page leaves the cursor unchanged, so the next pagination request sends the
            // same id again.
            if (!purchases.isNullOrEmpty())
                lastId = purchases.last().id

            view.onPurchasesPaginationInfoRequestSuccess(response, isPagination)
            view.hideLoading()
        }, { errorId, errorMsg ->
            view.showErrorToast(errorId, errorMsg!!)
            view.hideLoading()
        })
    }

    /**
     * Errors go to showErrorToast, and this path does not call hideLoading.
     */
    override fun requestDeletePurchase(purchaseId: Int) {
        Timber.d("requestDeletePurchase")
        menuController.shopRepository.deletePurchase(purchaseId, coroutineContext,
                { view.onPurchaseDeleted(purchaseId) },
                { errorId, errorMsg -> view.showErrorToast(errorId, errorMsg) })
    }
}
