/*
 * Builds the violet-styled pieces of the booking flow. There is one factory method per screen
 * (category, services, calendar, confirmation), plus view holders for additional-service,
 * confirm-service and payment-type rows. The class keeps no state, so every call returns a new
 * fragment or holder. Fragment factories pass their arguments unchanged to the matching
 * newInstance. Each holder method inflates a violet item layout into parent and gives it the same
 * menuController.
 */
package com.ralvevex.app13828.model.template.violet

import android.view.ViewGroup

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.booking.calendar.fragment.VioletBookingCalendarFragment
import com.ralvevex.app13828.fragment.booking.category.VioletBookingCategoryFragment
import com.ralvevex.app13828.fragment.booking.confirm.VioletBookingConfirmFragment
import com.ralvevex.app13828.fragment.booking.services.VioletBookingServicesFragment
import com.ralvevex.app13828.model.booking.CalendarItem
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13828.recycler.holder.booking.confirmservice.VioletBookingConfirmServiceViewHolder
import com.ralvevex.app13828.recycler.holder.booking.service.additionalservice.VioletAdditionalServiceViewHolder
import com.ralvevex.app13828.recycler.holder.payment.VioletPaymentTypeViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

class VioletBookingTemplate : AbstractBookingTemplate() {
    override fun createCategoryFragment(): VioletBookingCategoryFragment {
        return VioletBookingCategoryFragment.newInstance()
    }

    override fun createServicesFragment(categoryId: Int, categoryName: String): VioletBookingServicesFragment {
        return VioletBookingServicesFragment.newInstance(categoryId, categoryName)
    }

    /**
     * description may be null and is forwarded as is. additionalServiceIds keeps the caller's list
     * and order, and an empty list is passed on unchanged.
     */
    override fun createCalendarFragment(serviceId: Int, categoryName: String, description: String?, additionalServiceIds: List<Int>): VioletBookingCalendarFragment {
        return VioletBookingCalendarFragment.newInstance(serviceId, categoryName, description, additionalServiceIds)
    }

    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): VioletBookingConfirmFragment {
        return VioletBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)
    }

    /**
     * The three holder methods follow one pattern: inflate a violet row layout against parent,
     * then wrap it together with menuController.
     */
    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): VioletAdditionalServiceViewHolder {
        return VioletAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_violet), menuController)
    }

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): VioletBookingConfirmServiceViewHolder {
        return VioletBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_violet), menuController)
    }

    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): VioletPaymentTypeViewHolder {
        return VioletPaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_violet), menuController)
    }

    /**
     * Only a layout id is returned here, so inflating the category item is left to the caller.
     */
    override fun getBookingCategoryLayoutRes(): Int {
        return R.layout.item_booking_category_violet
    }
}
