/*
 * Coupon view on the blueberry layout whose apply button background is built from a single color.
 * It adds to the base verify callbacks a green or red stroke on the code field, so the field's
 * outline shows the last result.
 */
package com.ralvevex.app13828.view.coupon

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13828.util.stylefactory.blueberryBorderedButtonBg

class BlueberryCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseCouponView(context, attrs, defStyleAttr) {

    /**
     * A constant getter, because the base class reads it during its own init.
     */
    override val couponLayout: Int
        get() {
            return R.layout.coupon_view_blueberry
        }

    fun setApplyCouponButtonColor(color: Int) {
        // Replaces any background from the layout with a bordered one built from the given color.
        mApplyCouponButton?.background = blueberryBorderedButtonBg(resources, color)
    }

    override fun onCouponVerifySuccess() {
        super.onCouponVerifySuccess()
        // The base call runs first so the flag and the icon are set before the stroke color
        // changes.
        mPromoCodeView?.colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_green))
    }

    override fun onCouponVerifyError() {
        super.onCouponVerifyError()
        mPromoCodeView?.colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_red))
    }
}
