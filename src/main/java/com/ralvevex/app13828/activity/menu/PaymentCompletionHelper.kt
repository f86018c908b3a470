/*
 * Finishes a purchase or booking by navigating home, attempting the rate dialog and showing a long
 * success toast; only a purchase empties the product cart first. Both paths share
 * goHomeWithMessage and differ only in the message resource passed to it.
 */
package com.ralvevex.app13828.activity.menu

import android.widget.Toast
import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.toast.ToastType
import com.ralvevex.app13828.util.toast.showToast

object PaymentCompletionHelper {
    fun onPurchaseCompleted(menuController: MenuController) {
        menuController.productCartManager.clear()
        goHomeWithMessage(menuController, R.string.PURCHASE_COMPLETED)
    }

    fun onBookingCompleted(menuController: MenuController) {
        goHomeWithMessage(menuController, R.string.BOOKING_CONFIRMED)
    }

    private fun goHomeWithMessage(menuController: MenuController, messageRes: Int) {
        menuController.navigationController.goHomePage()
        menuController.navigationController.attemptShowRateDialog()
        showToast(menuController.activity, messageRes, ToastType.SUCCESS, Toast.LENGTH_LONG)
    }
}
