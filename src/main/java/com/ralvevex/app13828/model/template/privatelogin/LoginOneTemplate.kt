/*
 * Private-login template that opens its screen by calling LoginOneActivity.show with the given
 * context, returning nothing to the caller.
 */
package com.ralvevex.app13828.model.template.privatelogin

import android.content.Context

import com.ralvevex.app13828.activity.privateapp.LoginOneActivity
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractPrivateLoginTemplate

class LoginOneTemplate: AbstractPrivateLoginTemplate() {

    override fun startPrivateLoginActivity(context: Context) {
        LoginOneActivity.show(context)
    }

}
