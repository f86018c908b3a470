/*
 * Loads a user profile through MyAccountRepository with the presenter's coroutineContext, sending
 * the result to the view's onUserProfileReceived and any failure to onProfileRequestError.
 */
package com.ralvevex.app13828.fragment.profile.userprofile

import com.ralvevex.app13828.component.network.repository.MyAccountRepository

import timber.log.Timber

class BaseUserProfilePresenter(
        private val view: BaseUserProfileContract.View,
        private val myAccountRepository: MyAccountRepository
) : BaseUserProfileContract.Presenter() {

    override fun requestUserProfile(userId: Int) {
        Timber.d("requestUserProfile")
        myAccountRepository.getUserProfile(userId, coroutineContext,
                view::onUserProfileReceived,
                view::onProfileRequestError)
    }
}
