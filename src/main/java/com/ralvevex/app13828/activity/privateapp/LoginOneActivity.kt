/*
 * Login screen variant with a black-on-white button. Its email and password validators report
 * problems through dedicated error labels and through stroke colors taken from the login_one
 * palette.
 */
package com.ralvevex.app13828.activity.privateapp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.validation.BaseValidator
import com.ralvevex.app13828.util.validation.EmailValidator
import com.ralvevex.app13828.util.validation.PasswordValidator
import com.ralvevex.app13828.util.validation.ValidationHelper

class LoginOneActivity : BasePrivateLoginActivity() {

    private val appNameView by view<TextView>(R.id.app_name_view)
    private val emailErrorView by view<TextView>(R.id.email_error_label)
    private val passwordErrorView by view<TextView>(R.id.password_error_label)

    override val validationHelper: BaseValidator
        get() {
            // Builds a fresh ValidationHelper with new validators on each read, so the colors are
            // looked up again through ContextCompat every time the button is clicked.
            return ValidationHelper()
                    .add(EmailValidator(emailEt,
                            null,
                            emailErrorView = emailErrorView,
                            defaultStrokeColor = ContextCompat.getColor(this, R.color.login_one_default_color),
                            errorStrokeColor = ContextCompat.getColor(this, R.color.login_one_error_color)))
                    .add(PasswordValidator(passwordEt,
                            null,
                            passwordErrorView = passwordErrorView,
                            defaultStrokeColor = ContextCompat.getColor(this, R.color.login_one_default_color),
                            errorStrokeColor = ContextCompat.getColor(this, R.color.login_one_error_color)))
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate has set the layout, so app_name_view exists in
        // activity_login_one.
        appNameView.text = getString(R.string.app_name)
    }

    /**
     * Read by the base onCreate when it inflates the screen.
     */
    @get:LayoutRes
    override val layoutRes: Int
        get() = R.layout.activity_login_one

    @get:ColorInt
    override val loginButtonTextColor: Int
        get() = Color.BLACK

    @get:ColorInt
    override val loginButtonFilledColor: Int
        get() = Color.WHITE

    companion object {
        /**
         * Entry point for opening this login screen from the given context.
         */
        public fun show(context: Context) {
            context.startActivity(Intent(context, LoginOneActivity::class.java))
        }
    }
}
