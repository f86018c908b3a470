/*
 * Builds a centered message and an OK button in code, with no layout file. The flag set by
 * newInstance picks both the message text and the PaymentCompletionHelper method that runs on OK.
 * The menuController from onAttach colors the button and is handed to that helper.
 */
package com.ralvevex.app13828.fragment.shop

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.activity.menu.PaymentCompletionHelper
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.util.extension.android.castActivity

import timber.log.Timber

/**
 * Shown when the web payment went through. OK completes the purchase (clears the cart) or the
 * booking, and goes home.
 */
class WebPaymentApprovedFragment : Fragment(), OnDrawerOptionEnabled {

    private lateinit var menuController: MenuController

    override fun isDrawerEnabled() = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // A missing argument counts as a booking, not a purchase.
        val isFromShop = arguments?.getBoolean(IS_FROM_SHOP_EXTRA) ?: false
        val messageTv = TextView(context).apply {
            gravity = Gravity.CENTER
            setText(if (isFromShop) R.string.PURCHASE_COMPLETED else R.string.BOOKING_CONFIRMED)
        }
        val okBtn = Button(context).apply {
            setText(R.string.OK)
            setTextColor(menuController.brandColor)
            // The flag is captured when the view is built and passed to the click handler.
            setOnClickListener { onOkClicked(isFromShop) }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(messageTv)
            addView(okBtn)
        }
    }

    private fun onOkClicked(isFromShop: Boolean) {
        Timber.d("onOkClicked, fromShop $isFromShop")
        if (isFromShop) PaymentCompletionHelper.onPurchaseCompleted(menuController)
        else PaymentCompletionHelper.onBookingCompleted(menuController)
    }

    companion object {
        val TAG: String = WebPaymentApprovedFragment::class.java.simpleName

        private const val IS_FROM_SHOP_EXTRA = "IS_FROM_SHOP_EXTRA"

        /**
         * The only place that stores the flag; a fragment created another way shows the booking
         * text and completes a booking.
         */
        fun newInstance(isFromShop: Boolean): WebPaymentApprovedFragment {
            val fragment = WebPaymentApprovedFragment()
            fragment.arguments = Bundle().apply { putBoolean(IS_FROM_SHOP_EXTRA, isFromShop) }
            return fragment
        }
    }
}
