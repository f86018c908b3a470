/*
 * Pairs a view and a presenter for a profile screen. The presenter's requestMyProfile leads to
 * onMyProfileReceived, or to onProfileRequestError through BaseProfileView.
 */
package com.ralvevex.app13828.fragment.profile.myprofile

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.fragment.profile.BaseProfileView
import com.ralvevex.app13828.model.account.AppProfile

interface BaseMyProfileContract {

    interface View : OnDrawerOptionEnabled, BaseProfileView {

        fun onMyProfileReceived(appProfile: AppProfile)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestMyProfile()

        /**
         * May return null, so callers must handle a missing title.
         */
        abstract fun getTitle(): String?
    }
}
