/*
 * Substance style user profile screen. It sets up the Substance toolbar and, when a profile
 * arrives, stores it for the base send message button, shows the flipper content, and writes the
 * full name and avatar into the title layout.
 */
package com.ralvevex.app13828.fragment.profile.userprofile

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13828.model.account.userprofilemodel.fullName
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.view.substance.SubstanceTitleLayout
import com.ralvevex.app13828.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceUserProfileFragment : BaseUserProfileFragment() {
    
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val substanceTitleLayout: SubstanceTitleLayout by view(R.id.substance_title_layout)

    companion object {
        
        fun newInstance(userId: Int): SubstanceUserProfileFragment =
                SubstanceUserProfileFragment().apply {
                    arguments = getArgumentsBundle(userId)
                }
    }

    override fun initToolbar() {
        // Both the Substance toolbar and the base toolbar go to the shared setup helper, as in the
        // my-profile variant.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onUserProfileReceived(userProfile: UserProfile) {
        Timber.d("onUserProfileReceived")

        // The profile is stored before any view is touched, so the send message handler can use it
        // once content is shown.
        getUserModel(userProfile)
        displayViewFlipperContentChild()
        substanceTitleLayout.setTitle(userProfile.fullName())
        // The avatar loads into the title layout's own image view, and no location or collapsible
        // setting is applied here.
        initUserAvatar(substanceTitleLayout.imageView, userProfile.imageName)
    }

    override fun getLayoutId() = R.layout.fragment_user_profile_substance
}
