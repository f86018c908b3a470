/*
 * Loyalty screen presenter; requestMyLoyaltyList only writes a debug log entry and calls nothing
 * on the view.
 */
package com.ralvevex.app13828.fragment.history.myloyalty

import com.ralvevex.app13828.activity.menu.MenuController

import timber.log.Timber

class MyLoyaltyPresenter(private val mView: MyLoyaltyContract.View,
                         private val menuController: MenuController)
    : MyLoyaltyContract.Presenter() {

    override fun requestMyLoyaltyList() {
        Timber.d("requestMyNotificationList")
    }
}
