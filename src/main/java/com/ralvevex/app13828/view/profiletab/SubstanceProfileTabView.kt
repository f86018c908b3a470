/*
 * Substance-styled profile tab without an icon. The selected and default states toggle the card's
 * selected flag and switch both texts between the substance black text color and white.
 * setCardGradientBackground replaces the card background with a brand gradient.
 */
package com.ralvevex.app13828.view.profiletab

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13828.util.extension.android.textColorRes
import com.ralvevex.app13828.util.stylefactory.substanceTabViewBg

class SubstanceProfileTabView @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null,
                                                        defStyle: Int = 0)
    : BaseProfileTabView(context, attrs, defStyle) {

    override fun setSelected() {
        initViews(true, R.color.substance_profile_black_text)
    }

    override fun setDefault() {
        initViews(false, android.R.color.white)
    }

    private fun initViews(isSelected: Boolean, @ColorRes textColor: Int) {
        // Selection is shown through the card's selected state rather than by setting a card color
        // here.
        root.isSelected = isSelected
        titleView.textColorRes = textColor
        counterView.textColorRes = textColor
    }

    override fun setIcon(@DrawableRes resId: Int) {
        // No implementation since Substance doesn't have the icon in tab
    }

    override fun getLayoutId(): Int = R.layout.profile_tab_substance

    override fun setCardGradientBackground(brandGradient: BrandGradient) {
        // The gradient runs from top-left to bottom-right and replaces any earlier card
        // background.
        root.background = substanceTabViewBg(resources, brandGradient, GradientDrawable.Orientation.TL_BR)
    }
}
