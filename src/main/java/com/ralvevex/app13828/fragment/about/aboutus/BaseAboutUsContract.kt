/*
 * Defines the view/presenter pair for the about-us screen. The presenter is asked to load app
 * details by id and to record that the app was shared. The view gets back either the details or an
 * error id and message.
 */
package com.ralvevex.app13828.fragment.about.aboutus

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.about.appdetailsmodel.AppDetailsModel
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.appbar.AppBarLayout

interface BaseAboutUsContract {
    /**
     * Every implementing view must also handle map readiness, app-bar offset changes and
     * drawer-option callbacks.
     */
    interface View : OnMapReadyCallback, AppBarLayout.OnOffsetChangedListener, OnDrawerOptionEnabled {
        fun onRequestAppDetailsSuccess(appDetails: AppDetailsModel?)
        fun onRequestAppDetailsError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestAppDetails(appId: Int)
        abstract fun setAppSharedTrue()
    }
}
