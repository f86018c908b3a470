/*
 * Supplies the sign-in screen for this login style: its only override builds a
 * BlueberrySignInFragment and hands it the completion listener, which may be null.
 */
package com.ralvevex.app13828.model.template.login

import com.ralvevex.app13828.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13828.fragment.account.login.BlueberrySignInFragment
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractLoginTemplate

class BlueberryLoginTemplate: AbstractLoginTemplate() {

    override fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener?): BlueberrySignInFragment {
        return BlueberrySignInFragment.newInstance(onLoginCompletedListener)
    }

}
