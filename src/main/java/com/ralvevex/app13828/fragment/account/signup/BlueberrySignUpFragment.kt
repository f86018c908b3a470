/*
 * A concrete sign-up screen that supplies its own layout, a CircularProgressButton as the sign-up
 * button and an underlined sign-in suffix. After the shared setup, it paints the root layout in
 * the menu's brand colour.
 */
package com.ralvevex.app13828.fragment.account.signup

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.view.cpb.CircularProgressButton

class BlueberrySignUpFragment : BaseSignUpFragment() {

    private val signUpButtonView by view<CircularProgressButton>(R.id.sign_up_btn)

    companion object {

        // Sets the completion listener that the base class calls after a successful registration;
        // a fragment created without it leaves that listener unset.
        @JvmStatic
        fun newInstance(listener: OnLoginCompletedListener): BlueberrySignUpFragment =
                BlueberrySignUpFragment().apply { setOnLoginCompletedListener(listener) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootLayout.setBackgroundColor(menuController.brandColor)
    }

    override fun getSignUpButton(): CircularProgressButton? {
        return signUpButtonView
    }

    override fun initSuffixStyle() {
        // Called from the base class's onViewCreated, so the view exists; OR-ing keeps the
        // TextView's current paint flags and adds underlining.
        suffixPaintFlag = view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun layoutRes(): Int = R.layout.fragment_blueberry_signup
}
