/*
 * Supplies the Substance look for booking. Four fragment factories cover the category, services,
 * calendar and confirmation screens, and three view holder factories build Substance rows. Each
 * fragment factory forwards its arguments untouched to the fragment's newInstance, so the values a
 * caller picks on one screen reach the next only through these parameters. Every holder factory
 * follows one pattern: it inflates a layout against the parent, then passes the view and the
 * MenuController to the holder's constructor.
 */
package com.ralvevex.app13828.model.template.substance

import android.view.ViewGroup

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.booking.calendar.fragment.SubstanceBookingCalendarFragment
import com.ralvevex.app13828.fragment.booking.category.SubstanceBookingCategoryFragment
import com.ralvevex.app13828.fragment.booking.confirm.SubstanceBookingConfirmFragment
import com.ralvevex.app13828.fragment.booking.services.SubstanceBookingServicesFragment
import com.ralvevex.app13828.model.booking.CalendarItem
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13828.recycler.holder.booking.confirmservice.SubstanceBookingConfirmServiceViewHolder
import com.ralvevex.app13828.recycler.holder.booking.service.additionalservice.SubstanceAdditionalServiceViewHolder
import com.ralvevex.app13828.recycler.holder.payment.SubstancePaymentTypeViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

class SubstanceBookingTemplate : AbstractBookingTemplate() {

    override fun createCategoryFragment(): SubstanceBookingCategoryFragment {
        return SubstanceBookingCategoryFragment.newInstance()
    }

    override fun createServicesFragment(categoryId: Int, categoryName: String): SubstanceBookingServicesFragment {
        return SubstanceBookingServicesFragment.newInstance(categoryId, categoryName)
    }

    /**
     * description may be null, and additionalServiceIds may be empty; both are forwarded exactly
     * as given, with no filtering or defaulting here.
     */
    override fun createCalendarFragment(serviceId: Int, categoryName: String, description: String?, additionalServiceIds: List<Int>)
            : SubstanceBookingCalendarFragment {
        return SubstanceBookingCalendarFragment.newInstance(serviceId, categoryName, description, additionalServiceIds)
    }

    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int)
            : SubstanceBookingConfirmFragment {
        return SubstanceBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)
    }

    /**
     * Returns a layout id rather than a holder, unlike the other row factories here, so category
     * rows are inflated by whoever calls this.
     */
    override fun getBookingCategoryLayoutRes(): Int {
        return R.layout.item_booking_category_substance
    }

    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController)
            : SubstanceAdditionalServiceViewHolder {
        return SubstanceAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_substance),
                menuController)
    }

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController)
            : SubstanceBookingConfirmServiceViewHolder {
        return SubstanceBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_substance),
                menuController)
    }

    /**
     * Same inflate-then-construct pattern as the other holders, using the payment type row layout.
     */
    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController)
            : SubstancePaymentTypeViewHolder {
        return SubstancePaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_substance), menuController)
    }

}
