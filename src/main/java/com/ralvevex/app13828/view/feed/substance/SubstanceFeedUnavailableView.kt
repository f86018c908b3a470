/*
 * Shows the unavailable-post variant of a feed item in the substance style, with its own layout
 * and a login button themed with the brand gradient.
 */
package com.ralvevex.app13828.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.stylefactory.substanceButtonBg
import com.ralvevex.app13828.view.feed.BaseFeedUnavailableView

class SubstanceFeedUnavailableView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFeedUnavailableView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_unavailable_substance_layout

    /**
     * The base class passes the button in, so this override only sets its background.
     */
    override fun initLoginButton(loginButton: TextView) {
        loginButton.background = substanceButtonBg(loginButton.resources, menuController.brandGradient)
    }
}
