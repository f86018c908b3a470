/*
 * View extensions covering visibility, background recoloring, a one-shot pre-draw hook, RTL and
 * Activity lookup, and child-view delegates. They hold no state, and the casting colorize calls
 * need a GradientDrawable background.
 */
package com.ralvevex.app13828.util.extension.android

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewTreeObserver

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.ralvevex.app13828.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13828.model.settings.brandgradient.colors
import com.ralvevex.app13828.util.extension.OptionalViewFinderDelegate
import com.ralvevex.app13828.util.extension.ViewFinderDelegate

import kotlin.properties.ReadOnlyProperty

/**
 * Throws IllegalAccessException on every call and never returns a value.
 */
fun View.getBackgroundColorRes(): Int = throw IllegalAccessException("Can't get textColorRes")

/**
 * Resolves the resource through ContextCompat against the view's context, then applies it as a
 * plain color.
 */
fun View.setBackgroundColorRes(@ColorRes colorRes: Int) = setBackgroundColor(ContextCompat.getColor(context, colorRes))

/**
 * Runs action once, on the next pre-draw pass, then unregisters itself; returning true lets that
 * draw proceed.
 */
inline fun <T : View> T.doOnPreDraw(crossinline action: (view: T) -> Unit) {
    val vto = viewTreeObserver
    vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            action(this@doOnPreDraw)
            // The captured observer can die when the view is reattached; removal then goes through
            // the view's current observer.
            if (vto.isAlive) {
                vto.removeOnPreDrawListener(this)
            } else {
                viewTreeObserver.removeOnPreDrawListener(this)
            }
            return true
        }
    })
}

fun <T : View> View.view(id: Int): ReadOnlyProperty<View, T> = ViewFinderDelegate(id)

fun <T : View?> View.optionalView(id: Int): ReadOnlyProperty<View?, T?> = OptionalViewFinderDelegate(id)

fun View.colorizeBackgroundShape(color: Int) {
    // Throws ClassCastException unless the background is a GradientDrawable; mutate() keeps the
    // color off views sharing its drawable state.
    val backgroundShape = background as GradientDrawable
    backgroundShape.mutate()
    backgroundShape.setColor(color)
}

fun View.colorizeBackgroundStroke(color: Int) {
    background.colorizeBackgroundDrawableStroke(color)
}

fun View.colorizeGradientView(gradient: BrandGradient, orientation: GradientDrawable.Orientation) {
    // Builds a fresh drawable and replaces the background, dropping any earlier shape settings.
    val gradientDrawable = GradientDrawable()
    with(gradientDrawable) {
        gradientType = GradientDrawable.LINEAR_GRADIENT
        this.orientation = orientation
        colors = gradient.colors()
        setStroke(0, 0)
    }
    background = gradientDrawable
}

fun View.colorizeBackgroundGradientView(gradient: BrandGradient) {
    val backgroundShape = background as GradientDrawable
    backgroundShape.mutate()
    backgroundShape.colors = gradient.colors()
}

fun View.isRtl(): Boolean {
    return ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL
}

fun View.getActivity(): Activity {
    // Walks the ContextWrapper chain via baseContext until an Activity appears, throwing if the
    // chain ends first.
    var context = context
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    throw IllegalStateException("View isn't attached to the activity")
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.isVisible() = visibility == View.VISIBLE
fun View.isInvisible() = visibility == View.INVISIBLE
fun View.isGone() = visibility == View.GONE

inline fun View.visibleIf(
    expression: Boolean,
    otherwise: Int = View.GONE,
    invokeIfFalse: () -> Unit = {},
    invokeIfTrue: () -> Unit = {}
) {
    // otherwise may be INVISIBLE instead of GONE; each callback runs after the visibility change.
    if (expression) {
        visible()
        invokeIfTrue()
    } else {
        visibility = otherwise
        invokeIfFalse()
    }
}

/**
 * Exposed to Java as goneOf(view) and visibleOf(view).
 */
@JvmName("goneOf")
fun gone(view: View) = view.gone()

@JvmName("visibleOf")
fun visible(view: View) = view.visible()
