package com.ralvevex.app13828.model.settings.menu

import android.graphics.Color
import androidx.annotation.ColorInt
import com.ralvevex.app13828.model.settings.NavigationItem
import com.ralvevex.app13828.model.settings.brandgradient.BrandGradient

/**
 * The side menu sent by the server. appColors holds the brand colours as "#RRGGBB" strings, the
 * main one first.
 */
data class MenuConfig(val menuType: MenuType = MenuType.ESSENTIAL,
                      val navigationItems: List<NavigationItem> = emptyList(),
                      val appColors: List<String> = emptyList(),
                      val isProfileAvailable: Boolean = false) {

    /**
     * The main brand colour; black when none is set.
     */
    @ColorInt
    fun parsedColor(): Int = appColors.firstOrNull()?.let { Color.parseColor(it) } ?: Color.BLACK

    /**
     * Runs from the first to the second colour, or stays on the first one when there is only one.
     */
    fun gradient(): BrandGradient {
        val startColor = parsedColor()
        val endColor = appColors.getOrNull(1)?.let { Color.parseColor(it) } ?: startColor
        return BrandGradient(startColor, endColor)
    }
}
