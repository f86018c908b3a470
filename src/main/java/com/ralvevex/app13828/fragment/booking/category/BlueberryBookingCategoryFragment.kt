/*
 * Booking category screen in the blueberry style, which only adds its own layout to the
 * essential-style setup.
 */
package com.ralvevex.app13828.fragment.booking.category

import com.ralvevex.app13828.R

class BlueberryBookingCategoryFragment : BaseEssentialStyleBookingCategoryFragment() {

    override val layoutRes = R.layout.fragment_booking_category_blueberry

    companion object {
        fun newInstance() = BlueberryBookingCategoryFragment()
    }

}
