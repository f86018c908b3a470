package com.ralvevex.app13828.util.stylefactory

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.widget.Button
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import com.ralvevex.app13828.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13828.model.settings.brandgradient.colors
import com.ralvevex.app13828.util.dp2px

// Brand-colored button backgrounds built in code, since the colors come from the server.
// Pressed and disabled states are drawn as the same shape with less opacity.
private const val PILL_CORNER_DP = 100f
private const val ROUNDED_CORNER_DP = 4f
private const val STROKE_DP = 1f
private const val SUBSTANCE_STROKE_DP = 2f
private const val PRESSED_ALPHA = 180
private const val DISABLED_ALPHA = 100

private val PRESSED = intArrayOf(android.R.attr.state_pressed)
private val DISABLED = intArrayOf(-android.R.attr.state_enabled)
private val SELECTED = intArrayOf(android.R.attr.state_selected)
private val DEFAULT = intArrayOf()

private fun Resources.px(dp: Float) = dp2px(this, dp).toFloat()

private fun stateList(createDrawable: () -> Drawable): StateListDrawable = StateListDrawable().apply {
    addState(PRESSED, createDrawable().apply { alpha = PRESSED_ALPHA })
    addState(DISABLED, createDrawable().apply { alpha = DISABLED_ALPHA })
    addState(DEFAULT, createDrawable())
}

private fun Resources.gradientPill(gradient: BrandGradient,
                                   orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT) =
        GradientDrawable(orientation, gradient.colors()).apply { cornerRadius = px(PILL_CORNER_DP) }

/**
 * Substance filled button: a brand-gradient pill. With baseDrawableId the gradient is painted into
 * the shape of that drawable instead (it must be a shape drawable).
 */
@JvmOverloads
fun substanceButtonBg(resources: Resources, gradient: BrandGradient, @DrawableRes baseDrawableId: Int? = null): StateListDrawable =
        stateList {
            val base = baseDrawableId?.let { ResourcesCompat.getDrawable(resources, it, null)?.mutate() as? GradientDrawable }
            base?.apply {
                orientation = GradientDrawable.Orientation.LEFT_RIGHT
                colors = gradient.colors()
            } ?: resources.gradientPill(gradient)
        }

/**
 * Substance outlined button: a white pill with a brand-gradient border.
 */
fun substanceButtonStrokeBg(resources: Resources, gradient: BrandGradient): StateListDrawable = stateList {
    val stroke = dp2px(resources, SUBSTANCE_STROKE_DP)
    val inner = GradientDrawable().apply {
        setColor(Color.WHITE)
        cornerRadius = resources.px(PILL_CORNER_DP)
    }
    LayerDrawable(arrayOf(resources.gradientPill(gradient), inner)).apply {
        setLayerInset(1, stroke, stroke, stroke, stroke)
    }
}

/**
 * Substance profile tab: the gradient when selected, transparent otherwise.
 */
fun substanceTabViewBg(resources: Resources, gradient: BrandGradient, orientation: GradientDrawable.Orientation): StateListDrawable =
        StateListDrawable().apply {
            addState(SELECTED, resources.gradientPill(gradient, orientation))
            addState(DEFAULT, GradientDrawable().apply { setColor(Color.TRANSPARENT) })
        }

/**
 * Blueberry outlined button: white with a brand-colored border; filled with the brand color while
 * pressed.
 */
fun blueberryBorderedButtonBg(resources: Resources, @ColorInt brandColor: Int): StateListDrawable {
    fun shape(fill: Int) = GradientDrawable().apply {
        setColor(fill)
        setStroke(dp2px(resources, STROKE_DP), brandColor)
        cornerRadius = resources.px(ROUNDED_CORNER_DP)
    }
    return StateListDrawable().apply {
        addState(PRESSED, shape(brandColor))
        addState(DISABLED, shape(Color.WHITE).apply { alpha = DISABLED_ALPHA })
        addState(DEFAULT, shape(Color.WHITE))
    }
}

/**
 * Text color for blueberryBorderedButtonBg buttons: brand color, white while pressed.
 */
fun borderedButtonTextColor(@ColorInt brandColor: Int): ColorStateList = ColorStateList(
        arrayOf(PRESSED, DEFAULT),
        intArrayOf(Color.WHITE, brandColor))

/**
 * A brand-colored pill.
 */
fun filledRoundedButtonBg(resources: Resources, @ColorInt color: Int): StateListDrawable = stateList {
    GradientDrawable().apply {
        setColor(color)
        cornerRadius = resources.px(PILL_CORNER_DP)
    }
}

/**
 * Violet button: a pill fading from the brand color to a lighter tint of it.
 */
fun Resources.violetDreamsButton(@ColorInt brandColor: Int): StateListDrawable = stateList {
    val lighter = ColorUtils.blendARGB(brandColor, Color.WHITE, 0.35f)
    GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(brandColor, lighter)).apply {
        cornerRadius = px(PILL_CORNER_DP)
    }
}

@JvmName("violetDreamsButtonOf")
fun violetDreamsButton(resources: Resources, @ColorInt brandColor: Int): StateListDrawable =
        resources.violetDreamsButton(brandColor)

/**
 * Restyles a rounded button: its fill, its border and its text color.
 */
fun Button.colorizeButtonComponentsBg(@ColorInt backgroundColor: Int, @ColorInt strokeColor: Int, @ColorInt textColor: Int) {
    background = GradientDrawable().apply {
        setColor(backgroundColor)
        setStroke(dp2px(resources, STROKE_DP), strokeColor)
        cornerRadius = resources.px(ROUNDED_CORNER_DP)
    }
    setTextColor(textColor)
}
