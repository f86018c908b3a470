/*
 * Blueberry style user profile screen with a collapsing toolbar. When the profile arrives it shows
 * the flipper content, sets a fixed background drawable, stores the profile for the base send
 * message button, and fills a circular photo and the user's full name.
 */
package com.ralvevex.app13828.fragment.profile.userprofile

import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13828.model.account.userprofilemodel.fullName
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.initCollapsingToolbar

import de.hdodenhof.circleimageview.CircleImageView

import timber.log.Timber

class BlueberryUserProfileFragment : BaseUserProfileFragment() {
    
    private val backgroundView: ImageView by view(R.id.background_image)
    private val photoView: CircleImageView by view(R.id.photo)
    private val userNameView: TextView by view(R.id.user_name)

    companion object {
        
        fun newInstance(userId: Int): BlueberryUserProfileFragment =
                BlueberryUserProfileFragment().apply {
                    arguments = getArgumentsBundle(userId)
                }
    }

    override fun initToolbar() {
        // The collapsing toolbar layout and the toolbar come from the base class.
        initCollapsingToolbar(menuController, collapsingToolbarLayout, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        // The title goes on the plain toolbar, not on a custom title view.
        toolbar.title = title
    }

    override fun onUserProfileReceived(userProfile: UserProfile) {
        Timber.d("onUserProfileReceived")

        displayViewFlipperContentChild()
        // The background is always this fixed drawable, whatever profile is received.
        backgroundView.setBackgroundResource(R.drawable.background_profile_toolbar)
        // This must run for the inherited send message button to read the profile; otherwise its
        // lateinit field is still unset.
        getUserModel(userProfile)
        initUserAvatar(photoView, userProfile.imageName)
        // fullName is the imported extension function on UserProfile.
        userNameView.text = userProfile.fullName()
    }

    override fun getLayoutId() = R.layout.fragment_user_profile_blueberry
}
