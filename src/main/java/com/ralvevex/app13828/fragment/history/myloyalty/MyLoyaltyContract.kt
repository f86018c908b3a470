/*
 * Pairs the loyalty screen's view callback, which receives the loaded list, with an abstract
 * presenter that starts the load.
 */
package com.ralvevex.app13828.fragment.history.myloyalty

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.model.account.MyLoyaltyModel

interface MyLoyaltyContract {

    interface View {
        fun onLoyaltyReceived(loyalties: List<MyLoyaltyModel>)
    }

    abstract class Presenter: BasePresenter() {
        abstract fun requestMyLoyaltyList()
    }
}
