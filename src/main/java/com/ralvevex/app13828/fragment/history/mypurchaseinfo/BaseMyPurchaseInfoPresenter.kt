/*
 * Loads one purchase by id through the account repository and passes the outcome directly to the
 * view.
 */
package com.ralvevex.app13828.fragment.history.mypurchaseinfo

import com.ralvevex.app13828.component.network.repository.MyAccountRepository
import timber.log.Timber

class BaseMyPurchaseInfoPresenter(private val view: BaseMyPurchaseInfoContract.View, private val myAccountRepository: MyAccountRepository) : BaseMyPurchaseInfoContract.Presenter() {

    override fun requestPurchaseProduct(purchaseId: Int) {
        Timber.d("requestPurchaseProduct")
        // Runs in the presenter's coroutine context; a received purchase goes to
        // onPurchaseReceived and a failure goes to showErrorToast.
        myAccountRepository.getMyPurchaseProduct(purchaseId, coroutineContext,
                view::onPurchaseReceived, view::showErrorToast)
    }
}
