/*
 * Booking category screen in the violet style, which adds its own layout and its own toolbar and
 * status bar styling to the essential-style base.
 */
package com.ralvevex.app13828.fragment.booking.category

import android.os.Bundle
import android.view.View
import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.initVioletToolbarAndStatusBar
import timber.log.Timber

class VioletBookingCategoryFragment : BaseEssentialStyleBookingCategoryFragment() {

    override val layoutRes = R.layout.fragment_booking_category_violet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // super has already applied the essential-style setup, so the violet settings are applied
        // last and win where the two overlap.
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    companion object {
        fun newInstance() = VioletBookingCategoryFragment()
    }

}
