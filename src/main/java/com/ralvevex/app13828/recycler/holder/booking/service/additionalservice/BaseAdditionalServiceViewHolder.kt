/*
 * Common parent for additional-service rows. Subclasses implement bind and use the two helpers to
 * turn raw prices and a duration in minutes or similar units into display strings. The currency
 * comes from the menu controller and string resources from the root view's context.
 */
package com.ralvevex.app13828.recycler.holder.booking.service.additionalservice

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.AdditionalService
import com.ralvevex.app13828.model.shop.productdetails.price.Price
import com.ralvevex.app13828.util.getBookingServiceDuration
import com.ralvevex.app13828.util.getBookingServiceFormattedPrice

abstract class BaseAdditionalServiceViewHolder(
        protected val root: View,
        protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    abstract fun bind(additionalService: AdditionalService, isSelected: Boolean)

    /**
     * In the shown subclasses this is only called with a non-empty price list.
     */
    protected fun getFormattedPrice(prices: List<Price>): String {
        return getBookingServiceFormattedPrice(menuController.currency, prices)
    }

    protected fun getFormattedDuration(duration: Int): String {
        return getBookingServiceDuration(root.context, duration)
    }
}
