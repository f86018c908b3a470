/*
 * About-us variant with a collapsing toolbar. It looks up its views once the layout is inflated
 * and registers itself on the app bar. When details arrive it fills in the logo, the cover and the
 * timetable visibility, and it sets the name, title, business-terms visibility and open/closed
 * status when called. As the app bar collapses it shrinks the logo to nothing and grows it back.
 * Swipe-to-refresh is allowed only when the bar is fully expanded. The offset callback and onStart
 * share the isPhotoHidden flag.
 */
package com.ralvevex.app13828.fragment.about.aboutus

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13828.util.initCollapsingToolbar
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.google.android.material.appbar.AppBarLayout

class BlueberryAboutUsFragment : BaseAboutUsFragment() {

    private lateinit var toolbar: Toolbar

    private lateinit var appBackgroundView: ImageView
    private lateinit var appLogoView: ImageView
    private lateinit var appNameView: TextView

    private lateinit var appBar: AppBarLayout

    private lateinit var businessTermsContainer: LinearLayout
    private lateinit var timetableLabelsContainer: FrameLayout

    /**
     * True while the logo is scaled to zero, so each shrink or grow animation starts once per
     * crossing of the threshold rather than on every offset event.
     */
    private var isPhotoHidden: Boolean = false

    override fun onViewInflated(root: View) {
        toolbar = root.findViewById(R.id.toolbar)
        appBackgroundView = root.findViewById(R.id.app_background_iv)
        appLogoView = root.findViewById(R.id.app_logo_iv)
        appNameView = root.findViewById(R.id.app_name_tv)
        appBar = root.findViewById(R.id.appbar)
        businessTermsContainer = root.findViewById(R.id.business_terms_container)
        timetableLabelsContainer = root.findViewById(R.id.timetable_labels_container)

        // From here on, onOffsetChanged runs on every app-bar scroll; the fragment is the listener
        // through the contract's View interface.
        appBar.addOnOffsetChangedListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initCollapsingToolbar(menuController, toolbarLayout, toolbar)
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun initAppName(name: String?) {
        appNameView.text = name
    }

    override fun hideBusinessTerms() {
        businessTermsContainer.gone()
    }

    override fun onAppDetailsReceived(appDetails: AppDetailsModel) {
        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(appLogoView, appDetails.imageIconName, R.drawable.round_image_placeholder)
        val coverPhoto = appDetails.coverPhoto
        // A null or empty cover name falls back to a fixed background drawable instead of a
        // download.
        if (coverPhoto.isNullOrEmpty()) {
            appBackgroundView.setBackgroundResource(R.drawable.about_logo_background)
        } else {
            imageDownloader.downloadArtyGeekImage(appBackgroundView, coverPhoto, R.drawable.image_placeholder)
        }
        // The timetable labels are shown only when at least one daily schedule exists.
        timetableLabelsContainer.visibleIf(!appDetails.dailySchedules.isEmpty())
    }

    override fun initStatusView(isShopOpen: Boolean) {
        statusTv.visible()
        if (isShopOpen) {
            statusTv.setText(R.string.OPEN_NOW)
            statusTv.setTextColor(ContextCompat.getColor(statusTv.context, R.color.free_color))
        } else {
            statusTv.setText(R.string.CLOSED_NOW)
            statusTv.setTextColor(ContextCompat.getColor(statusTv.context, R.color.text_red_accent))
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_blueberry_about_us
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        // The offset is 0 when the bar is fully expanded and negative as it collapses, so
        // pull-to-refresh works only at the top.
        swipeRefreshView.isEnabled = (offset == 0)
        // Example: at offset -150 with the logo shown, it shrinks and the flag is set, and a later
        // -200 does nothing. Back at -100, which is not below the threshold, it grows again.
        if ((offset < PROFILE_ANIMATION_OFFSET) && !isPhotoHidden) {
            appLogoView.animate().scaleX(0f).scaleY(0f).start()
            isPhotoHidden = true
        } else if ((offset >= PROFILE_ANIMATION_OFFSET) && isPhotoHidden) {
            appLogoView.animate().scaleX(1f).scaleY(1f).start()
            isPhotoHidden = false
        }
    }

    override fun onStart() {
        super.onStart()
        // Resets only the flag, not the logo's actual scale, so the next offset past the threshold
        // animates again.
        isPhotoHidden = false
    }

    companion object {
        /**
         * Offset threshold for the logo animation; offsets below it count as collapsed.
         */
        private const val PROFILE_ANIMATION_OFFSET = -100

        fun newInstance(appId: Int): BlueberryAboutUsFragment {
            val fragment = BlueberryAboutUsFragment()
            fragment.arguments = BaseAboutUsFragment.getArgumentsBundle(appId)
            return fragment
        }
    }

}
