/*
 * Sign-up screen variant that supplies its own layout and suffix colour and returns no progress
 * button. After the view is created it paints the root layout and the sign-up button from the
 * brand gradient and hides the back icon. Clicking the button hands off to the base class's
 * onMainButtonClicked.
 */
package com.ralvevex.app13828.fragment.account.signup

import android.os.Bundle
import android.view.View

import com.ralvevex.app13828.R
import com.ralvevex.app13828.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13828.util.extension.android.invisible
import com.ralvevex.app13828.util.stylefactory.substanceButtonBg
import com.ralvevex.app13828.view.cpb.CircularProgressButton

import kotlinx.android.synthetic.main.fragment_substance_signup.*

class SubstanceSignUpFragment : BaseSignUpFragment() {

    companion object {
        @JvmStatic
        fun newInstance(listener: OnLoginCompletedListener): SubstanceSignUpFragment {
            val fragment = SubstanceSignUpFragment()
            // The listener is set on the new instance before it is returned.
            fragment.setOnLoginCompletedListener(listener)

            return fragment
        }
    }

    override fun layoutRes(): Int {
        return R.layout.fragment_substance_signup
    }

    override fun getSignUpButton(): CircularProgressButton? {
        return null
    }

    override fun initSuffixStyle() {
        // The suffix takes the brand colour itself.
        suffixColor = brandColor
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rootGradient = signUpRootLayout
        rootGradient.setGradient(menuController.brandGradient)

        ivBack.invisible()

        // The background is built from the resources and the brand gradient.
        signUpBtn?.background = substanceButtonBg(resources, menuController.brandGradient)

        signUpBtn.setOnClickListener {
            onMainButtonClicked()
        }
    }
}
