/*
 * Presenter for the notification screen, built by the fragment with its view and host controller;
 * the list request writes a Timber debug log.
 */
package com.ralvevex.app13828.fragment.history.mynotification

import com.ralvevex.app13828.activity.menu.MenuController
import timber.log.Timber

class MyNotificationPresenter(private val mView: MyNotificationContract.View,
                              menuController: MenuController) : MyNotificationContract.Presenter() {

    override fun requestMyNotificationList() {
        Timber.d("requestMyNotificationList")
    }
}
