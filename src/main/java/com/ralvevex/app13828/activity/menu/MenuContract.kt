/*
 * Pairs the menu view, which is just a MenuController, with an abstract presenter for the locale
 * code, locale-change permission, device-token unregistration and cart persistence.
 */
package com.ralvevex.app13828.activity.menu

import android.content.Context
import com.ralvevex.app13828.base.fragment.BasePresenter

interface MenuContract {
    interface View : MenuController

    abstract class Presenter : BasePresenter() {
        abstract val languageCode: String

        abstract val canChangeAppLocale: Boolean

        abstract fun requestUnregisterDeviceToken(context: Context)

        abstract fun restoreCart()

        abstract fun storeCart()
    }
}
