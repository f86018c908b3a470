/*
 * Login screen variant that uses plain email and password validators and a white-text button
 * filled with the inherited brandColor. It also shows a horizontal strip of social links.
 */
package com.ralvevex.app13828.activity.privateapp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.recycler.adapter.about.SocialLinkRecyclerAdapter
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.validation.BaseValidator
import com.ralvevex.app13828.util.validation.EmailValidator
import com.ralvevex.app13828.util.validation.PasswordValidator
import com.ralvevex.app13828.util.validation.ValidationHelper

class LoginTwoActivity : BasePrivateLoginActivity() {

    private val socialLinksRv by view<RecyclerView>(R.id.social_links_recycler)

    override val validationHelper: BaseValidator
        get() {
            // The validators get only their input fields and leave their other options at the
            // defaults, and a new helper is built on each read.
            return ValidationHelper()
                    .add(EmailValidator(emailEt))
                    .add(PasswordValidator(passwordEt))
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pans the window instead of resizing it when the keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        with(socialLinksRv) {
            // Fixed size and disabled nested scrolling are set before the adapter is attached, and
            // the items scroll sideways in one row.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            isNestedScrollingEnabled = false
            val socialLinksAdapter = SocialLinkRecyclerAdapter(this@LoginTwoActivity)
            // Links with an empty url are dropped, so only entries with a target appear; if every
            // url is empty, the row stays blank.
            val socialLinks = appConfigStorage.socialLinks.filter { it.url.isNotEmpty() }
            socialLinksAdapter.addAll(socialLinks)
            adapter = socialLinksAdapter
        }
    }

    @get:ColorInt
    override val loginButtonTextColor: Int
        get() = Color.WHITE

    @get:ColorInt
    override val loginButtonFilledColor: Int
        get() = brandColor

    @get:LayoutRes
    override val layoutRes: Int
        get() = R.layout.activity_login_two

    companion object {
        public fun show(context: Context) {
            // Opens this login screen from the given context.
            context.startActivity(Intent(context, LoginTwoActivity::class.java))
        }
    }
}
