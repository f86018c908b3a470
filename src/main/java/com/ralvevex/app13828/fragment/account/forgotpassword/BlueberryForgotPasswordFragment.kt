/*
 * The blueberry variant of the forgot-password screen: it paints the root in the brand color, maps
 * the hardware back key to login and the back icon to sign up, and drives a progress button. A
 * click validates the email, starts the progress animation and calls makeRequest. Each result sets
 * the button's success or error state and then hands control to the base class.
 */
package com.ralvevex.app13828.fragment.account.forgotpassword

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import com.ralvevex.app13828.R
import kotlinx.android.synthetic.main.fragment_blueberry_forgot_password.*
import timber.log.Timber

class BlueberryForgotPasswordFragment : BaseForgotPasswordFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootView.setBackgroundColor(menuController.brandColor)
        // The view must be focusable and hold focus, or the key listener below receives no key
        // events.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Both the down and up events of back are consumed, but navigation runs only on
                // up, so one press leads to a single goLogin call.
                if (event.action == KeyEvent.ACTION_UP) {
                    loginNavigationController.goLogin()
                }
                true
            } else {
                // Any other key is left for normal handling.
                false
            }
        }

        view.findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            loginNavigationController.goSignUp()
        }

        forgotPasswordButton.run {
            setIndeterminateProgressMode(true)
            setFilledStyle(Color.WHITE)
            // brandColor is only valid here because super.onViewCreated has already set it.
            setTextColor(brandColor)
            setOnClickListener { onForgotPasswordClicked() }
        }
    }

    private fun onForgotPasswordClicked() {
        Timber.d("onForgotPasswordClicked")
        // When validation fails, no progress starts and no request is sent.
        if (validationHelper.isValid()) {

            forgotPasswordButton.setProgressStart()
            makeRequest()

        }
    }

    override fun onForgotRequestSuccess() {
        // The button state changes immediately, while the base class delays the toast and
        // navigation.
        forgotPasswordButton.setProgressSuccess()
        super.onForgotRequestSuccess()
    }

    override fun onForgotRequestError(errorId: Int?, errorMsg: String) {
        forgotPasswordButton.setProgressError()
        super.onForgotRequestError(errorId, errorMsg)
    }

    override fun initBackToSignInSuffix() {
        // Called by the base during onViewCreated, once the view exists; it adds underline to the
        // suffix's current flags, and the base then applies the result.
        suffixPaintFlag = (goToSignInBtnSuffix.paintFlags or
                Paint.UNDERLINE_TEXT_FLAG)
    }

    override fun layoutRes(): Int = R.layout.fragment_blueberry_forgot_password

    companion object {
        fun newInstance() = BlueberryForgotPasswordFragment()
    }
}
