/*
 * Defines the notification screen's contract: the view receives a list of notification models, and
 * the presenter starts the request for that list.
 */
package com.ralvevex.app13828.fragment.history.mynotification

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.model.account.mynotoficationmodel.MyNotificationModel

interface MyNotificationContract {

    interface View {
        fun onNotificationReceived(notifications: List<MyNotificationModel>)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestMyNotificationList()
    }
}
