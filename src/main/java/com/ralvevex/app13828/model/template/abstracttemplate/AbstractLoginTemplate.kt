/*
 * Lets each theme supply its sign-in fragment. The completion listener is nullable and may be
 * omitted.
 */
package com.ralvevex.app13828.model.template.abstracttemplate

import com.ralvevex.app13828.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13828.fragment.account.login.BaseSignInFragment

abstract class AbstractLoginTemplate {

    abstract fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener?): BaseSignInFragment
}
