/*
 * Requires subclasses to start a private-login activity from a Context.
 */
package com.ralvevex.app13828.model.template.abstracttemplate

import android.content.Context

abstract class AbstractPrivateLoginTemplate {
    abstract fun startPrivateLoginActivity(context: Context)
}
