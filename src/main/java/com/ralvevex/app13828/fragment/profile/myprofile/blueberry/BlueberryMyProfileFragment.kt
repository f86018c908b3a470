/*
 * Shows the signed-in user's profile inside a collapsing app bar. initToolbar sets up the
 * collapsing toolbar and registers an offset listener. Once the bar is fully collapsed, the
 * listener shrinks the photo container to nothing and shows the menu item; expanding the bar
 * reverses both, and isPhotoHidden stops either step from repeating. When the base class delivers
 * the profile, onMyProfileReceived fills the header and builds the list, pager and buttons.
 */
package com.ralvevex.app13828.fragment.profile.myprofile.blueberry

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13828.model.account.AppProfile
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.initCollapsingToolbar
import com.google.android.material.appbar.AppBarLayout
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber
import kotlin.math.abs

class BlueberryMyProfileFragment : BaseMyProfileFragment() {

    private val appBarLayout: AppBarLayout by view(R.id.app_bar_layout)
    private val photoContainerFl: FrameLayout by view(R.id.photo_container)
    private val photoIv: CircleImageView by view(R.id.photo)
    private val userNameTv: TextView by view(R.id.user_name)
    private val backgroundIv: ImageView by view(R.id.background_image)
    private val userLocationTv: TextView by view(R.id.user_location)

    private val userDataLl: LinearLayout by view(R.id.user_data_layout)

    private val logOutProfileBtn: View by view(R.id.logout_profile_button)
    private val editProfileBtn: View by view(R.id.edit_profile_button_label)

    /**
     * True while the photo container is scaled to zero and the menu item is shown, so each scale
     * animation starts once per collapse or expand rather than on every offset callback.
     */
    private var isPhotoHidden: Boolean = false

    override fun initToolbar() {
        initCollapsingToolbar(menuController, collapsingToolbarLayout, toolbar)
        initAppBarListener()
    }

    private fun initAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
                // Fraction of the app bar that is collapsed; the photo hides when it is fully collapsed
                val alpha = abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
                // With totalScrollRange 300, an offset of -300 gives 1F and hides the photo, while
                // -150 gives 0.5F and restores it if hidden. A zero scroll range yields NaN or
                // infinity, and no branch then runs.
                if (alpha == 1F && !isPhotoHidden) {
                    animatePhotoContainer(0F, true)
                } else if (alpha < 1F && isPhotoHidden) {
                    animatePhotoContainer(1F, false)
                } else if (alpha == 1F && isPhotoHidden) {
                    menuItem?.isVisible = true
                }
            }
        })
    }

    /**
     * The flag and the menu item change at once, while the scale animation runs on afterwards, so
     * the menu item is visible exactly when the photo counts as hidden.
     */
    private fun animatePhotoContainer(scaleValue: Float, visibility: Boolean) {
        photoContainerFl.animate().scaleX(scaleValue).scaleY(scaleValue).start()
        menuItem?.isVisible = visibility
        isPhotoHidden = visibility
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // An item with an action view receives taps on that view, so its click listener forwards
        // them to onOptionsItemSelected.
        menu.findItem(R.id.menu_item_edit).let { editItem ->
            editItem.actionView.setOnClickListener { onOptionsItemSelected(editItem) }
        }
    }

    override fun getLayoutId() = R.layout.fragment_my_profile_blueberry

    override fun getMenuId() = R.menu.menu_fragment_profile_blueberry

    override fun onMyProfileReceived(appProfile: AppProfile) {
        Timber.d("onMyProfileReceived")
        displayViewFlipperContentChild()
        // The user data block slides up again each time a profile is received.
        userDataLl.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_up))
        initBackgroundView(appProfile)
        initUserAvatar(photoIv, appProfile.imageName)
        userNameTv.text = appProfile.fullName
        userLocationTv.text = getLocation(appProfile)
        initRecycler(appProfile)
        createViewPagerAdapter()
        initAdapters()
        initViewPager()

        // Logs out first and then navigates to the home page.
        logOutProfileBtn.setOnClickListener {
            menuController.navigationController.apply {
                goLogOut()
                goHomePage()
            }
        }
        editProfileBtn.setOnClickListener { menuController.navigationController.goEditProfile() }
    }

    private fun initBackgroundView(appProfile: AppProfile) {
        menuController.imageDownloader.downloadArtyGeekImage(backgroundIv, appProfile.backgroundImage,
                R.drawable.background_profile_toolbar)
    }

    companion object {
        private const val PROFILE_ANIMATION_OFFSET = -370

        /**
         * The chosen tab travels in the arguments bundle built by getArgumentsBundle.
         */
        fun newInstance(focusTab: Int): BlueberryMyProfileFragment {
            val profileFragment = BlueberryMyProfileFragment()
            profileFragment.arguments = getArgumentsBundle(focusTab)
            return profileFragment
        }
    }
}
