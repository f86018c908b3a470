/*
 * Placeholder variant styled with a single color. setButtonColor gives the button a filled rounded
 * background and tints the icon drawable with that color.
 */
package com.ralvevex.app13828.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.util.stylefactory.filledRoundedButtonBg

class BlueberryChatPlaceholderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseChatPlaceholderView(context, attrs, defStyleAttr) {

    override fun setButtonColor(color: Int) {
        button.background = filledRoundedButtonBg(resources, color)
        colorizeDrawable(icon.drawable, color)
    }

    /**
     * Left empty, so setColor with a gradient changes only the spinner.
     */
    override fun setButtonColor(gradient: BrandGradient) {
        // not supported
    }

    override fun getLayoutRes() = R.layout.layout_blueberry_chat_placeholder
}
