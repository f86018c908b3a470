/*
 * Styles the values of an option picker for a product: subclasses decide per PickerValueState
 * which drawable, colour and clickability a colour swatch or a text value gets. Each colour swatch
 * goes through setWhiteColorIfNeed first; when it returns true, the swatch is done. Otherwise a
 * subclass calls setupOptionColor, which paints the option's colour into a layered drawable.
 * setupWhiteColor applies a ready-made drawable without any tinting.
 */
package com.ralvevex.app13828.util.optionpicker

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.shop.productdetails.option.PickerValueState
import com.ralvevex.app13828.util.parseColor

abstract class BaseSetupOptionsPerformer {

    abstract fun setupColorValueState(
        pickerValueState: PickerValueState,
        imageView: ImageView,
        color: String,
        brandColor: Int = 0,
        rootView: View? = null
    )

    abstract fun setupTextValueState(
        textView: TextView,
        pickerValueState: PickerValueState,
        brandColor: Int,
        rootView: View? = null
    )

    abstract fun setWhiteColorIfNeed(
        imageView: ImageView,
        selectedWhiteCircularDrawable: Drawable,
        normalWhiteCircularDrawable: Drawable,
        disableWhiteCircularDrawable: Drawable,
        pickerValueState: PickerValueState,
        color: String,
        brandColor: Int = 0,
        rootView: View? = null
    ): Boolean

    protected fun setupOptionColor(
        imageView: ImageView,
        color: String,
        drawable: Drawable,
        isClickable: Boolean
    ) {
        // Both casts throw ClassCastException unless the drawable is a LayerDrawable whose
        // selected_background layer is a GradientDrawable.
        val drawableColor = drawable as LayerDrawable
        (drawableColor.findDrawableByLayerId(R.id.selected_background) as GradientDrawable)
            .run {
                setColor(parseColor(color))
                setStroke(STROKE_WIDTH, Color.BLACK)
            }
        imageView.setImageDrawable(drawable)
        // Subclasses pass false only for the DISABLE state, so a disabled swatch ignores taps.
        imageView.isClickable = isClickable
    }

    protected fun setupWhiteColor(
        imageView: ImageView,
        drawable: Drawable,
        isClickable: Boolean
    ) {
        imageView.setImageDrawable(drawable)
        imageView.isClickable = isClickable
    }

    companion object {
        /**
         * GradientDrawable.setStroke takes its width in pixels, so this is 2 px, not 2 dp.
         */
        protected const val STROKE_WIDTH = 2
        /**
         * Used as Drawable.alpha, whose scale is 0 to 255, so 20 leaves a disabled swatch almost
         * transparent.
         */
        const val ALPHA = 20f
        /**
         * Subclasses compare colour strings against this by exact equality, so only this exact
         * lowercase form takes the white path.
         */
        const val WHITE_COLOR = "#ffffff"
    }
}
