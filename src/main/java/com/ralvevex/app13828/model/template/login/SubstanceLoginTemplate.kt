/*
 * Login template whose single override returns a SubstanceSignInFragment built through its
 * newInstance factory, forwarding the optional completion listener unchanged, null included.
 */
package com.ralvevex.app13828.model.template.login

import com.ralvevex.app13828.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13828.fragment.account.login.SubstanceSignInFragment
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractLoginTemplate

class SubstanceLoginTemplate : AbstractLoginTemplate() {

    override fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener?): SubstanceSignInFragment {
        return SubstanceSignInFragment.newInstance(onLoginCompletedListener)
    }

}
