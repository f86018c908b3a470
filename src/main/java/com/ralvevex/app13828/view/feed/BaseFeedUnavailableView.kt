/*
 * Adds a login button to feed items that cannot be shown; a click opens the sign-in screen, and on
 * each bind a subclass can adjust the button through an overridable hook.
 */
package com.ralvevex.app13828.view.feed

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.feed.FeedModel

abstract class BaseFeedUnavailableView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedView(context, attrs, defStyleAttr) {

    private lateinit var loginButton: TextView

    override fun init() {
        super.init()

        loginButton = findViewById(R.id.login_button)
        // menuController comes from BaseFeedView.
        loginButton.setOnClickListener { menuController.navigationController.goLoginSignIn() }
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        initLoginButton(loginButton)
    }

    /**
     * The hook does nothing by default and is called on each bind with the button only, not the
     * model.
     */
    protected open fun initLoginButton(loginButton: TextView) {
    }
}
