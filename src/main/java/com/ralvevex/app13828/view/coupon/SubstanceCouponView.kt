/*
 * Coupon view on the substance layout whose apply button background is built from a brand
 * gradient. Like the blueberry variant, it extends the base verify callbacks with a green stroke
 * on success and a red stroke on error, using the blueberry color resources for both.
 */
package com.ralvevex.app13828.view.coupon

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13828.util.stylefactory.substanceButtonStrokeBg

class SubstanceCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseCouponView(context, attrs, defStyleAttr) {

    /**
     * A constant getter, because it is read from the base class init before this class is set up.
     */
    override val couponLayout: Int
        get() {
            return R.layout.coupon_view_substance
        }

    fun setApplyCouponButtonColor(brandGradient: BrandGradient) {
        // The stroked background is derived from the gradient and replaces the button's current
        // one.
        mApplyCouponButton?.background = substanceButtonStrokeBg(resources, brandGradient)
    }

    override fun onCouponVerifySuccess() {
        super.onCouponVerifySuccess()
        mPromoCodeView?.colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_green))
    }

    override fun onCouponVerifyError() {
        // The base call clears the success flag, so couponCode returns "" while the red stroke is
        // showing.
        super.onCouponVerifyError()
        mPromoCodeView?.colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_red))
    }
}
