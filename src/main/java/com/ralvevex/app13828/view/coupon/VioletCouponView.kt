/*
 * Coupon view that only names the violet layout and keeps all of the base behavior, with no extra
 * styling on verify.
 */
package com.ralvevex.app13828.view.coupon

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13828.R

class VioletCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseCouponView(context, attrs, defStyleAttr) {

    override val couponLayout: Int
        get() {
            return R.layout.coupon_view_violet
        }

}
