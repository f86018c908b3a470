/*
 * Uses the shared main-styles confirmation row unchanged, adding no views or binding of its own.
 */
package com.ralvevex.app13828.recycler.holder.booking.confirmservice

import android.view.View

import com.ralvevex.app13828.activity.menu.MenuController

class BlueberryBookingConfirmServiceViewHolder(root: View,
                                               menuController: MenuController)
    : MainStylesBookingConfirmServiceViewHolder(root, menuController)
