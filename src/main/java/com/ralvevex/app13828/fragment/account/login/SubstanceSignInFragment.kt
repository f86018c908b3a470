/*
 * Substance-styled sign-in screen built on BaseSignInFragment. After the base setup, it paints the
 * root frame and the login button with the menu controller's brand gradient. It wires the back
 * image to sign-up navigation and the login button to onMainButtonClicked.
 */
package com.ralvevex.app13828.fragment.account.login

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.widget.AppCompatImageView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13828.util.stylefactory.substanceButtonBg
import com.ralvevex.app13828.view.cpb.CircularProgressButton
import com.ralvevex.app13828.view.substance.SubstanceGradientFrame

class SubstanceSignInFragment : BaseSignInFragment() {

    companion object {
        @JvmStatic
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener?): SubstanceSignInFragment {
            // The listener is assigned as a property on the new instance, not passed through the
            // fragment's arguments Bundle.
            return SubstanceSignInFragment().apply {
                this.onLoginCompletedListener = onLoginCompletedListener
            }
        }
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        // Runs after super.onViewCreated so the base setup is done first.
        view!!.findViewById<SubstanceGradientFrame>(R.id.gradientRootView)
                .setGradient(menuController.brandGradient)

        val imageView = view!!.findViewById<AppCompatImageView>(R.id.ivBack)
        imageView.setOnClickListener {
            loginNavigationController.goSignUp()
        }

        // The lookup is nullable, so a layout without login_btn skips both the background and the
        // click handler instead of throwing.
        val button = view!!.findViewById<Button?>(R.id.login_btn)
        button?.background = substanceButtonBg(resources, menuController.brandGradient)

        button?.setOnClickListener {
            onMainButtonClicked()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_login_substance
    }

    override fun getLoginBtn(): CircularProgressButton? {
        return null
    }

    override fun initSuffixStyle() {
        suffixColor = brandColor
    }
}
