/*
 * Shows an AppProfile in the Substance layout: a Substance toolbar, a title header with name,
 * location and avatar, and then the recycler and view pager that the base class builds from the
 * same profile. The base class drives the flow by calling initToolbar, setToolbarTitle and
 * onMyProfileReceived, and this class adds a logout action to the options menu.
 */
package com.ralvevex.app13828.fragment.profile.myprofile.substance

import android.view.MenuItem
import android.widget.ImageView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13828.model.account.AppProfile
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.view.substance.SubstanceTitleLayout
import com.ralvevex.app13828.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceMyProfileFragment : BaseMyProfileFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val substanceTitleLayout: SubstanceTitleLayout by view(R.id.substance_title_layout)

    companion object {

        // The focusTab value goes unchanged into the argument bundle built by the base class
        // helper, so the base reads it back with its own keys.
        fun newInstance(focusTab: Int): SubstanceMyProfileFragment =
                SubstanceMyProfileFragment().apply {
                    arguments = getArgumentsBundle(focusTab)
                }
    }

    override fun initToolbar() {
        // Both the Substance toolbar view and the base class toolbar are passed, so the helper can
        // set up the custom bar together with the standard one.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onMyProfileReceived(appProfile: AppProfile) {
        Timber.d("onMyProfileReceived")

        // The flipper switches to its content child before the header and lists are filled.
        displayViewFlipperContentChild()

        // Inside this block, imageView resolves to the title layout's own image view, so the
        // avatar loads into the header.
        with(substanceTitleLayout) {
            setTitle(appProfile.fullName)
            setLocation(getLocation(appProfile))
            initUserAvatar(imageView, appProfile.imageName)
            setCollapsible(true)
        }

        // These four base class steps run in this order each time a profile arrives, after the
        // header is filled.
        initRecycler(appProfile)
        createViewPagerAdapter()
        initAdapters()
        initViewPager()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Logout signs out first and then navigates home, and returning true marks the item as
        // handled; every other item falls through to the superclass.
        if (item.itemId == R.id.menu_item_logout) {
            menuController.navigationController.apply {
                goLogOut()
                goHomePage()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getLayoutId() = R.layout.fragment_my_profile_substance

    override fun getMenuId() = R.menu.menu_fragment_profile_substance
}
