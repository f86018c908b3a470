/*
 * Declares what each theme must supply for booking: the category layout, a fragment for each
 * booking step, and view holders for list rows. The fragment factories carry the user's choices
 * forward as arguments. A category id and name go to services, then a service id with additional
 * service ids goes to the calendar, and then a CalendarItem and staff id go to confirmation.
 */
package com.ralvevex.app13828.model.template.abstracttemplate

import android.view.ViewGroup

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app13828.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.app13828.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app13828.fragment.booking.services.BaseBookingServicesFragment
import com.ralvevex.app13828.model.booking.CalendarItem
import com.ralvevex.app13828.recycler.holder.booking.confirmservice.BaseBookingConfirmServiceViewHolder
import com.ralvevex.app13828.recycler.holder.booking.service.additionalservice.BaseAdditionalServiceViewHolder
import com.ralvevex.app13828.recycler.holder.payment.BasePaymentTypeViewHolder

abstract class AbstractBookingTemplate {

    abstract fun getBookingCategoryLayoutRes(): Int

    abstract fun createCategoryFragment(): BaseBookingCategoryFragment

    /**
     * description is nullable while categoryName is not, so implementations must handle a missing
     * description.
     */
    abstract fun createCalendarFragment(serviceId: Int, categoryName: String,
                                        description: String?,
                                        additionalServiceIds: List<Int>): BaseBookingCalendarFragment

    abstract fun createServicesFragment(categoryId: Int,
                                        categoryName: String): BaseBookingServicesFragment

    abstract fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int)
            : BaseBookingConfirmFragment

    /**
     * The three view holder builders share one signature, a parent ViewGroup and a MenuController,
     * so every theme builds its holders from the same inputs.
     */
    abstract fun getAdditionalServiceViewHolder(parent: ViewGroup,
                                                menuController: MenuController)
            : BaseAdditionalServiceViewHolder

    abstract fun getConfirmServiceViewHolder(parent: ViewGroup,
                                             menuController: MenuController)
            : BaseBookingConfirmServiceViewHolder

    abstract fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController)
            : BasePaymentTypeViewHolder
}
