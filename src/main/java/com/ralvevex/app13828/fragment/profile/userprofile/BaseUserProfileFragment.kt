/*
 * Base fragment for viewing a user's profile by id. getBundleData reads the id from the arguments,
 * initPresenter builds a BaseUserProfilePresenter, and requestProfileData asks it for the profile.
 * Subclasses render the result and must pass it to getUserModel, because the send message button
 * reads the stored profile.
 */
package com.ralvevex.app13828.fragment.profile.userprofile

import android.os.Bundle
import android.widget.Button

import com.ralvevex.app13828.R
import com.ralvevex.app13828.fragment.profile.BaseProfileFragment
import com.ralvevex.app13828.model.account.usermodel.fromUserProfile
import com.ralvevex.app13828.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13828.util.extension.android.view

import timber.log.Timber

abstract class BaseUserProfileFragment : BaseProfileFragment(), BaseUserProfileContract.View {

    /**
     * Stays 0 until getBundleData runs, so requesting the profile before that asks for id 0.
     */
    private var userId: Int = 0
    private lateinit var presenter: BaseUserProfileContract.Presenter
    private lateinit var userProfile: UserProfile

    /**
     * Styled through the main template in onViewCreated.
     */
    private val sendMessageBtn: Button by view(R.id.send_message_button)

    companion object {

        val TAG = BaseUserProfileFragment::class.java.simpleName

        private val USER_ID_EXTRA = "USER_ID_EXTRA"

        // Subclass newInstance methods use this bundle, so the id is stored under the key that
        // getBundleData reads.
        fun getArgumentsBundle(userId: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(USER_ID_EXTRA, userId)
            return bundle
        }
    }

    override fun getPresenter() = presenter

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        menuController.mainTemplate.initButton(sendMessageBtn, menuController)
        sendMessageBtn.setOnClickListener {
            menuController.navigationController.apply {
                val conversation = userProfile.conversation
                // An existing conversation reopens its chat room; with none, a new chat room
                // starts from the profile converted by fromUserProfile.
                if (conversation != null) {
                    goExistedChatRoom(conversation)
                } else {
                    goInitialChatRoom(userProfile.fromUserProfile())
                }
            }
        }
    }

    override fun getBundleData() {
        // The !! throws if the fragment has no arguments, and getInt returns 0 when the key is
        // absent.
        userId = arguments!!.getInt(USER_ID_EXTRA)
    }

    override fun initPresenter() {
        // The presenter gets this fragment as its view and uses the account repository from the
        // menu controller.
        presenter = BaseUserProfilePresenter(this, menuController.myAccountRepository)
    }

    override fun requestProfileData() {
        presenter.requestUserProfile(userId)
    }

    override fun getTitle() { title = getString(R.string.USER_ACCOUNT) }

    /**
     * Stores the profile for the click handler; the lateinit field throws if the button is tapped
     * before this has run.
     */
    protected fun getUserModel(userProfile: UserProfile) {
        this.userProfile = userProfile
    }

    override fun isDrawerEnabled() = true
}
