/*
 * Private-login template that opens its screen by calling LoginTwoActivity.show with the given
 * context, returning nothing to the caller.
 */
package com.ralvevex.app13828.model.template.privatelogin

import android.content.Context

import com.ralvevex.app13828.activity.privateapp.LoginTwoActivity
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractPrivateLoginTemplate

class LoginTwoTemplate: AbstractPrivateLoginTemplate() {

    override fun startPrivateLoginActivity(context: Context) {
        LoginTwoActivity.show(context)
    }

}
