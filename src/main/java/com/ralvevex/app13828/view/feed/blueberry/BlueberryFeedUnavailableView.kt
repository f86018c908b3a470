/*
 * Blueberry variant of BaseFeedUnavailableView: it supplies its own layout and styles the login
 * button with the brand color, using the same two style helpers that the product view uses for its
 * buy button.
 */
package com.ralvevex.app13828.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13828.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13828.view.feed.BaseFeedUnavailableView

class BlueberryFeedUnavailableView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedUnavailableView(context, attrs, defStyleAttr) {

    override fun initLoginButton(loginButton: TextView) {
        // One brand color, read when the button is set up, drives both the background and the text
        // color, so the two stay consistent.
        val color = menuController.brandColor
        loginButton.background = blueberryBorderedButtonBg(loginButton.resources, color)
        loginButton.setTextColor(borderedButtonTextColor(color))
    }

    override fun getLayoutId() = R.layout.feed_unavailable_blueberry_layout
}
