/*
 * Supplies the Blueberry-styled fragments and list rows of the booking flow by overriding the
 * factory methods of AbstractBookingTemplate. Each fragment factory passes its arguments unchanged
 * to that fragment's newInstance, so ids, names and selections reach the next screen exactly as
 * the caller gave them. Each view-holder factory inflates a Blueberry item layout into the given
 * parent and pairs it with the MenuController. The template holds no state, so its methods can be
 * called in any order.
 */
package com.ralvevex.app13828.model.template.blueberry

import android.view.ViewGroup

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.booking.calendar.fragment.BlueberryBookingCalendarFragment
import com.ralvevex.app13828.fragment.booking.category.BlueberryBookingCategoryFragment
import com.ralvevex.app13828.fragment.booking.confirm.BlueberryBookingConfirmFragment
import com.ralvevex.app13828.fragment.booking.services.BlueberryBookingServicesFragment
import com.ralvevex.app13828.model.booking.CalendarItem
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13828.recycler.holder.booking.confirmservice.BlueberryBookingConfirmServiceViewHolder
import com.ralvevex.app13828.recycler.holder.booking.service.additionalservice.BlueberryAdditionalServiceViewHolder
import com.ralvevex.app13828.recycler.holder.payment.BlueberryPaymentTypeViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

class BlueberryBookingTemplate : AbstractBookingTemplate() {

    override fun createCategoryFragment(): BlueberryBookingCategoryFragment = BlueberryBookingCategoryFragment.newInstance()

    /**
     * Both values are forwarded as received; no check is made here on the id or on an empty name.
     */
    override fun createServicesFragment(categoryId: Int, categoryName: String): BlueberryBookingServicesFragment {
        return BlueberryBookingServicesFragment.newInstance(categoryId, categoryName)
    }

    /**
     * description may be null and additionalServiceIds may be empty; both are forwarded as given,
     * in the order the calendar fragment's newInstance takes them.
     */
    override fun createCalendarFragment(serviceId: Int,
                                        categoryName: String,
                                        description: String?,
                                        additionalServiceIds: List<Int>): BlueberryBookingCalendarFragment {
        return BlueberryBookingCalendarFragment.newInstance(serviceId, categoryName, description, additionalServiceIds)
    }

    /**
     * The calendar item and staff id are forwarded together; nothing here checks that the staff id
     * belongs to the item.
     */
    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): BlueberryBookingConfirmFragment {
        return BlueberryBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)
    }

    /**
     * Builds the holder from the inflated row and the MenuController, the same pairing used for
     * the confirm-service and payment-type rows below.
     */
    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryAdditionalServiceViewHolder {
        return BlueberryAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_blueberry), menuController)
    }

    override fun getConfirmServiceViewHolder(parent: ViewGroup,
                                             menuController: MenuController): BlueberryBookingConfirmServiceViewHolder {
        return BlueberryBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_blueberry),
                menuController)
    }

    override fun getPaymentTypeViewHolder(parent: ViewGroup,
                                          menuController: MenuController): BlueberryPaymentTypeViewHolder {
        return BlueberryPaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_blueberry), menuController)
    }

    /**
     * Returns only a layout id, unlike the holder factories, so inflating and binding the category
     * row is left to the caller.
     */
    override fun getBookingCategoryLayoutRes(): Int = R.layout.item_booking_category_blueberry
}
