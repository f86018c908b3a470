/*
 * Booking category screen in the substance style. It skips the essential-style base, and its title
 * goes into a SubstanceToolbarLayout instead of the plain Toolbar.
 */
package com.ralvevex.app13828.fragment.booking.category

import android.os.Bundle
import android.view.View
import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceBookingCategoryFragment : BaseBookingCategoryFragment() {

    override val layoutRes = R.layout.fragment_booking_category_substance

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Runs after the base setup, so the presenter and the first request already exist when the
        // toolbar pair is configured.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        // The title goes to the substance layout and not to the Toolbar, so any title set on
        // toolbar directly would not be the one shown.
        substanceToolbar.setTitle(title)
    }

    companion object {
        fun newInstance() = SubstanceBookingCategoryFragment()
    }

}
