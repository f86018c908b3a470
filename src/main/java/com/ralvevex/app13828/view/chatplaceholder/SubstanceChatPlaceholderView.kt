/*
 * Placeholder variant styled with a gradient: the button background is built from the gradient. A
 * plain color is ignored, so setColor with a color changes only the progress spinner, and this
 * class never touches the icon.
 */
package com.ralvevex.app13828.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13828.util.stylefactory.substanceButtonBg

class SubstanceChatPlaceholderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseChatPlaceholderView(context, attrs, defStyleAttr) {

    override fun setButtonColor(color: Int) {
        // not supported
    }

    override fun setButtonColor(gradient: BrandGradient) {
        button.background = substanceButtonBg(resources, gradient)
    }

    override fun getLayoutRes() = R.layout.layout_substance_chat_placeholder
}
