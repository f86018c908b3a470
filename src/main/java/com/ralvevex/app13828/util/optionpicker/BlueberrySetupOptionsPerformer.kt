/*
 * Blueberry styling of picker values: state is shown by filling the value itself. A text value
 * gets a background tinted with the brand colour and white text when selected; otherwise it gets a
 * white background with a grey text colour that depends on the state. A colour swatch is first
 * checked for the white value, which uses dedicated white drawables. Any other colour is painted
 * into the selected or normal drawable, and a disabled swatch is also faded.
 */
package com.ralvevex.app13828.util.optionpicker

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.shop.productdetails.option.PickerValueState
import com.ralvevex.app13828.util.getColorDisableWhiteDrawable
import com.ralvevex.app13828.util.getColorNormalDrawable
import com.ralvevex.app13828.util.getColorNormalWhiteDrawable
import com.ralvevex.app13828.util.getColorSelectedColorDrawable
import com.ralvevex.app13828.util.getColorSelectedWhiteDrawable
import com.ralvevex.app13828.util.getNormalDrawable
import com.ralvevex.app13828.util.extension.android.colorizeDrawable

/**
 * Never uses rootView; every state change is applied to the passed view alone.
 */
class BlueberrySetupOptionsPerformer: BaseSetupOptionsPerformer() {

    override fun setupTextValueState(textView: TextView, pickerValueState: PickerValueState, brandColor: Int, rootView: View?) {
        // A drawable is fetched on each call and then tinted in place by setupBlueberryTextOption.
        val normalDrawable = textView.context.getNormalDrawable()
        when (pickerValueState) {
            PickerValueState.SELECTED ->
                setupBlueberryTextOption(textView, normalDrawable, brandColor, Color.WHITE, true)

            PickerValueState.DISABLE ->
                setupBlueberryTextOption(textView, normalDrawable, Color.WHITE, ContextCompat.getColor(textView.context, R.color.text_dimension_item_disable), false)

            PickerValueState.UNSELECTED ->
                setupBlueberryTextOption(textView, normalDrawable, Color.WHITE, ContextCompat.getColor(textView.context, R.color.text_blue_grey_2), true)
        }
    }

    override fun setupColorValueState(pickerValueState: PickerValueState, imageView: ImageView, color: String, brandColor: Int, rootView: View?) {
        // All five drawables are fetched before the branch, even though each call uses only one of
        // them.
        val colorNormalDrawable = imageView.context.getColorNormalDrawable()
        val colorNormalWhiteDrawable = imageView.context.getColorNormalWhiteDrawable()
        val colorDisableWhiteDrawable = imageView.context.getColorDisableWhiteDrawable()
        val colorSelectedWhiteDrawable = imageView.context.getColorSelectedWhiteDrawable()
        val colorSelectedColorDrawable = imageView.context.getColorSelectedColorDrawable()

        // brandColor and rootView are omitted, so the base defaults 0 and null apply; this class's
        // white check does not read them anyway.
        if (setWhiteColorIfNeed(imageView, colorSelectedWhiteDrawable, colorNormalWhiteDrawable, colorDisableWhiteDrawable, pickerValueState, color)) return

        when (pickerValueState) {
            // In this style the selected swatch uses its own selected drawable; brandColor plays
            // no part in colour swatches.
            PickerValueState.SELECTED -> setupOptionColor(imageView, color, colorSelectedColorDrawable, true)
            PickerValueState.DISABLE -> {
                // Sets the fade before the option colour is painted in; the alpha sits on this
                // drawable instance for as long as it is reused.
                colorNormalDrawable.alpha = ALPHA.toInt()
                setupOptionColor(imageView, color, colorNormalDrawable, false)
            }
            PickerValueState.UNSELECTED -> setupOptionColor(imageView, color, colorNormalDrawable, true)
        }
    }

    /**
     * Tints first and then sets the background, so the view shows the tinted drawable;
     * drawableColor is the fill and textColor the text colour.
     */
    private fun setupBlueberryTextOption(textView: TextView, drawable: Drawable, drawableColor: Int, textColor: Int, isClickable: Boolean) {
        drawable.colorizeDrawable(drawableColor)

        textView.apply {
            background = drawable
            setTextColor(textColor)
            this.isClickable = isClickable
        }
    }

    override fun setWhiteColorIfNeed(
        imageView: ImageView,
        selectedWhiteCircularDrawable: Drawable,
        normalWhiteCircularDrawable: Drawable,
        disableWhiteCircularDrawable: Drawable,
        pickerValueState: PickerValueState,
        color: String,
        brandColor: Int,
        rootView: View?
    ): Boolean {
        // Only the exact string "#ffffff" counts as white; a return of true tells the caller to
        // skip the normal colour path.
        if (color == WHITE_COLOR) {
            when (pickerValueState) {
                PickerValueState.SELECTED -> setupWhiteColor(imageView, selectedWhiteCircularDrawable, true)
                PickerValueState.UNSELECTED -> setupWhiteColor(imageView, normalWhiteCircularDrawable, true)
                PickerValueState.DISABLE -> setupWhiteColor(imageView, disableWhiteCircularDrawable, false)
            }
            return true
        }
        return false
    }
}
