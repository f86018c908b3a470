/*
 * Substance styling of picker values: state is shown mainly through the background stroke of
 * rootView, in the brand colour when selected and white otherwise. A text value only has its
 * stroke and clickability changed, plus a disabled text colour. A colour swatch is first checked
 * for the white value. Any other colour is painted into the normal drawable, which is faded when
 * disabled. When rootView is null, no stroke is changed and only the swatch or clickability
 * changes.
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
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundStroke

/**
 * Swatch drawables are the same for selected and unselected, so the root stroke is the only thing
 * that tells them apart.
 */
class SubstanceSetupOptionsPerformer : BaseSetupOptionsPerformer() {

    /**
     * Only the DISABLE branch sets a text colour; the other branches leave whatever text colour
     * the view already has.
     */
    override fun setupTextValueState(textView: TextView, pickerValueState: PickerValueState, brandColor: Int, rootView: View?) {
        when (pickerValueState) {
            PickerValueState.SELECTED ->
                setupSubstanceTextOption(rootView, textView, brandColor, true)

            PickerValueState.DISABLE -> {
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.text_dimension_item_disable))
                // The stroke is set to white, like unselected, but the value is made not
                // clickable.
                setupSubstanceTextOption(rootView, textView, Color.WHITE, false)
            }

            PickerValueState.UNSELECTED ->
                setupSubstanceTextOption(rootView, textView, Color.WHITE, true)
        }
    }

    override fun setupColorValueState(pickerValueState: PickerValueState, imageView: ImageView, color: String, brandColor: Int, rootView: View?) {
        val colorNormalDrawable = imageView.context.getColorNormalDrawable()
        val colorNormalWhiteDrawable = imageView.context.getColorNormalWhiteDrawable()
        val disableWhiteDrawable = imageView.context.getColorDisableWhiteDrawable()

        // The normal white drawable fills both the selected and normal slots. brandColor and
        // rootView are forwarded because the white path also paints the stroke.
        if (setWhiteColorIfNeed(imageView, colorNormalWhiteDrawable, colorNormalWhiteDrawable, disableWhiteDrawable, pickerValueState, color, brandColor, rootView)) return

        when (pickerValueState) {
            PickerValueState.SELECTED -> {
                rootView?.colorizeBackgroundStroke(brandColor)
                setupOptionColor(imageView, color, colorNormalDrawable, true)
            }
            PickerValueState.DISABLE -> {
                rootView?.colorizeBackgroundStroke(Color.WHITE)
                // Alpha is 20 on a 0–255 scale, and it is set before the option colour is painted
                // into the drawable.
                colorNormalDrawable.alpha = ALPHA.toInt()
                setupOptionColor(imageView, color, colorNormalDrawable, false)
            }
            PickerValueState.UNSELECTED -> {
                rootView?.colorizeBackgroundStroke(Color.WHITE)
                setupOptionColor(imageView, color, colorNormalDrawable, true)
            }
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
        if (color == WHITE_COLOR) {
            when (pickerValueState) {
                PickerValueState.SELECTED -> {
                    // The selectedWhiteCircularDrawable argument is not used; a selected white
                    // swatch differs from an unselected one only by the brand-coloured stroke.
                    rootView?.colorizeBackgroundStroke(brandColor)
                    setupWhiteColor(imageView, normalWhiteCircularDrawable, true)
                }
                PickerValueState.UNSELECTED -> {
                    rootView?.colorizeBackgroundStroke(Color.WHITE)
                    setupWhiteColor(imageView, normalWhiteCircularDrawable, true)
                }
                PickerValueState.DISABLE -> {
                    rootView?.colorizeBackgroundStroke(Color.WHITE)
                    setupWhiteColor(imageView, disableWhiteCircularDrawable, false)
                }
            }
            return true
        }
        return false
    }

    /**
     * The stroke goes on rootView, not on textView; when rootView is null, only clickability
     * changes.
     */
    private fun setupSubstanceTextOption(rootView: View?, textView: TextView, color: Int, isClickable: Boolean) {
        rootView?.colorizeBackgroundStroke(color)
        textView.isClickable = isClickable
    }
}
