/*
 * About-us variant built around a title layout instead of a collapsing toolbar. At inflation it
 * tints the business-terms text and its start drawable with the brand color and sets up the
 * toolbar. When details arrive it fills in the first location's address, the image and the
 * timetable visibility. It ignores app-bar offsets and leaves swipe refresh untouched.
 */
package com.ralvevex.app13828.fragment.about.aboutus

import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.view.substance.SubstanceTitleLayout
import com.google.android.material.appbar.AppBarLayout

class SubstanceAboutUsFragment : BaseAboutUsFragment() {

    private lateinit var timetableContainer: CardView
    private lateinit var toolbar: Toolbar
    private lateinit var titleLayout: SubstanceTitleLayout

    override fun onViewInflated(root: View) {
        toolbar = root.findViewById(R.id.toolbar)
        titleLayout = root.findViewById(R.id.substance_title_layout)
        timetableContainer = root.findViewById(R.id.timetable_container)
        businessTermsTv.setTextColor(menuController.brandColor)
        // Index 0 of compoundDrawablesRelative is the start drawable; that slot is null when the
        // text view has no start drawable.
        businessTermsTv.compoundDrawablesRelative[0].colorizeDrawable(menuController.brandColor)
        initSubstanceToolbar(menuController, root.findViewById(R.id.substance_toolbar), toolbar)
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun initAppName(name: String?) {
        titleLayout.setTitle(name)
    }

    override fun hideBusinessTerms() {
        businessTermsTv.gone()
    }

    override fun onAppDetailsReceived(appDetails: AppDetailsModel) {
        // Only the first location is shown, so the details must contain at least one; indexing an
        // empty list throws.
        titleLayout.setLocation(appDetails.locations[0].address)
        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(titleLayout.getImageView(), appDetails.imageName, R.drawable.image_placeholder)
        // The timetable card is shown only when at least one daily schedule exists.
        timetableContainer.visibleIf(!appDetails.dailySchedules.isEmpty())
    }

    override fun initStatusView(isShopOpen: Boolean) {
        statusTv.visible()
        // Unlike the collapsing-toolbar variant, the text color is left as laid out.
        statusTv.setText(if (isShopOpen) R.string.OPEN_NOW else R.string.CLOSED_NOW)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_substance_about_us
    }

    /**
     * Left empty: the contract's View interface requires this method, but this variant does
     * nothing on offset changes.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {

    }

    companion object {
        /**
         * Stores the app id in the arguments bundle so it is kept with the fragment.
         */
        fun newInstance(appId: Int): SubstanceAboutUsFragment {
            val fragment = SubstanceAboutUsFragment()
            fragment.arguments = BaseAboutUsFragment.getArgumentsBundle(appId)
            return fragment
        }
    }
}
