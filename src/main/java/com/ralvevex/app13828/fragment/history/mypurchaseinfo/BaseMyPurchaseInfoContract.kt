/*
 * Contract for a purchase detail screen: the presenter loads one purchase by its numeric id, and
 * the view takes either the loaded PurchaseModel or an error whose id and message may each be
 * null.
 */
package com.ralvevex.app13828.fragment.history.mypurchaseinfo

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.shop.purchase.purchasemodel.PurchaseModel

interface BaseMyPurchaseInfoContract {

    interface View : OnDrawerOptionEnabled {
        fun onPurchaseReceived(model: PurchaseModel)
        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestPurchaseProduct(purchaseId: Int)
    }
}
