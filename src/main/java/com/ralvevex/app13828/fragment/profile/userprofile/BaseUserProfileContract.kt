/*
 * Defines the contract between user profile screens and their presenter: the view receives a
 * UserProfile, and the presenter loads one by user id.
 */
package com.ralvevex.app13828.fragment.profile.userprofile

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.fragment.profile.BaseProfileView
import com.ralvevex.app13828.model.account.userprofilemodel.UserProfile

interface BaseUserProfileContract {

    interface View : OnDrawerOptionEnabled, BaseProfileView {
        fun onUserProfileReceived(userProfile: UserProfile)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * Internal, so only code in this module can implement or call it.
         */
        abstract internal fun requestUserProfile(userId: Int)
    }

}
