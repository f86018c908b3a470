/*
 * Staff row holder with no per-item content of its own. Its image background is tinted once, at
 * construction, and only the inherited bind(isSelected) changes per item.
 */
package com.ralvevex.app13828.recycler.holder.booking.staff

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13828.util.extension.android.view

class BookingStaffAnyViewHolder(root: View, menuController: MenuController) : BaseBookingStaffViewHolder(root) {
    private val imageView: ImageView by view(R.id.image)

    /**
     * The brand color is read only here, so a holder keeps the color it got when it was created,
     * however many times it is rebound.
     */
    init {
        imageView.colorizeBackgroundShape(menuController.brandColor)
    }

}
