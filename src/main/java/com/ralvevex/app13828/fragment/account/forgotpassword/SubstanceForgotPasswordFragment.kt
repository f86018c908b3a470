/*
 * Builds the substance-styled forgot-password screen on top of the base fragment. It makes the
 * root view focusable so it can catch the back key, paints the root and submit button with the
 * brand gradient, hides the back arrow, and wires the button to the base request.
 */
package com.ralvevex.app13828.fragment.account.forgotpassword

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.extension.android.invisible
import com.ralvevex.app13828.util.stylefactory.substanceButtonBg
import com.ralvevex.app13828.view.substance.SubstanceGradientFrame
import kotlinx.android.synthetic.main.fragment_substance_forgot_password.view.*

class SubstanceForgotPasswordFragment : BaseForgotPasswordFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(view) {
            // The view has to be focusable in touch mode and hold focus, or its key listener never
            // receives the back key.
            isFocusableInTouchMode = true
            requestFocus()
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        loginNavigationController.goLogin()
                    }
                    return@setOnKeyListener true
                } else {
                    return@setOnKeyListener false
                }
            }
        }

        view.findViewById<SubstanceGradientFrame>(R.id.forgotPasswordRoot)
            .setGradient(menuController.brandGradient)
        view.ivBack.invisible()
        with(view.forgotPasswordBtn) {
            background = substanceButtonBg(resources, menuController.brandGradient)
            setOnClickListener { makeRequest() }
        }
    }

    override fun layoutRes(): Int = R.layout.fragment_substance_forgot_password

    companion object {
        fun newInstance() = SubstanceForgotPasswordFragment()
    }

    override fun initBackToSignInSuffix() {
        suffixColor = brandColor
    }
}
