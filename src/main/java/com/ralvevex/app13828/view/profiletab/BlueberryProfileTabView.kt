/*
 * Blueberry-styled profile tab with an icon and a divider: setSelected and setDefault each pass a
 * color set to initViews, which paints the card, icon, divider and both texts. The selected card
 * uses brandColor when it is nonzero and the blueberry blue otherwise. No gradient background is
 * applied.
 */
package com.ralvevex.app13828.view.profiletab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.util.extension.android.setBackgroundColorRes
import com.ralvevex.app13828.util.extension.android.textColorRes

class BlueberryProfileTabView @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null,
                                                        defStyle: Int = 0)
    : BaseProfileTabView(context, attrs, defStyle) {

    private lateinit var iconView: ImageView

    private lateinit var dividerView: View

    /**
     * Runs after the base init has inflated profile_tab_blueberry, so the icon and divider ids can
     * be found here.
     */
    init {
        iconView = findViewById(R.id.icon)
        dividerView = findViewById(R.id.divider)
    }

    override fun setSelected() {
        initViews(
            cardBackground = if (brandColor != 0) brandColor else ContextCompat.getColor(context, R.color.blueberry_blue_color),
            iconColor = android.R.color.white,
            dividerColor = android.R.color.white,
            textColor = android.R.color.white
        )
    }

    override fun setDefault() {
        initViews(
            cardBackground = ContextCompat.getColor(context, android.R.color.white),
            iconColor = R.color.text_blue_grey_2,
            dividerColor = R.color.background_light_gray,
            textColor = R.color.text_dark_blue_grey
        )
    }

    /**
     * cardBackground arrives as a resolved color int, while the other three are resource ids
     * resolved in this method.
     */
    private fun initViews(@ColorInt cardBackground: Int, @ColorRes iconColor: Int, @ColorRes dividerColor: Int,
                          @ColorRes textColor: Int) {
        root.setCardBackgroundColor(cardBackground)
        // Tints only the drawable the icon holds at this moment, so an icon set later through
        // setIcon is not tinted until the next setSelected or setDefault call.
        iconView.drawable.colorizeDrawable(ContextCompat.getColor(context, iconColor))
        dividerView.setBackgroundColorRes(dividerColor)
        titleView.textColorRes = textColor
        counterView.textColorRes = textColor
    }

    override fun setIcon(@DrawableRes resId: Int) {
        val drawable = ContextCompat.getDrawable(iconView.context, resId)
        iconView.setImageDrawable(drawable)
    }

    override fun getLayoutId(): Int = R.layout.profile_tab_blueberry

    override fun setCardGradientBackground(brandGradient: BrandGradient) {
        // No implementation since Blueberry doesn't have the gradient tab background
    }
}
