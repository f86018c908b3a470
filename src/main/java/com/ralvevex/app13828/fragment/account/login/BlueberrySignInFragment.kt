/*
 * Provides the blueberry sign-in screen on top of the base sign-in flow. It gives the base its own
 * layout and login button, tints the root with the brand colour, and underlines the sign-up suffix
 * text.
 */
package com.ralvevex.app13828.fragment.account.login

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.view.cpb.CircularProgressButton
import kotlin.jvm.JvmStatic

class BlueberrySignInFragment : BaseSignInFragment() {

    /**
     * Returns null while the fragment has no view, so callers must handle that case.
     */
    override fun getLoginBtn(): CircularProgressButton? = view?.findViewById(R.id.loginBtn)

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        rootViewLl.setBackgroundColor(menuController.brandColor)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_login_blueberry

    override fun initSuffixStyle() {
        val goToSignUpBtnSuffix = view!!.findViewById<TextView>(R.id.goToSignUpBtnSuffix)
        // Keeps the suffix view's existing paint flags and adds the underline bit on top.
        suffixPaintFlag = goToSignUpBtnSuffix.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    companion object {
        @JvmStatic
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener?) =
            BlueberrySignInFragment().apply {
                this.onLoginCompletedListener = onLoginCompletedListener
            }
    }
}
