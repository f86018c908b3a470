/*
 * Vertical layout that collects a coupon code and serves as the base for the themed coupon views.
 * Each subclass names the layout to inflate, and init binds the toggle link, the collapsible
 * container, the code field and the apply button. The link shows or hides the container with a
 * scale animation. The apply button passes the trimmed text to the registered listener, and the
 * result is reported back through onCouponVerifySuccess or onCouponVerifyError, which decide
 * whether couponCode returns the text.
 */
package com.ralvevex.app13828.view.coupon

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13828.R
import com.google.android.material.textfield.TextInputEditText

abstract class BaseCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Nullable, because clicks on apply are simply ignored until a listener has been set.
     */
    private var mOnButtonsClickListener: OnButtonsClickListener? = null
    protected var mPromoCodeView: TextInputEditText? = null
    protected var mApplyCouponButton: Button? = null

    private var mUseCouponView: TextView? = null
    private var mContainerCoupon: LinearLayout? = null
    /**
     * Set only by the verify callbacks, and false until a success has been reported.
     */
    private var isProperCouponUsed = false

    val couponCode: String
        get() {
            // Gives "" unless the last reported result was a success, and otherwise the field's
            // current text with leading and trailing characters up to ' ' removed.
            return if (!isProperCouponUsed) "" else mPromoCodeView?.text?.toString()?.trim { it <= ' ' } ?: ""
        }

    /**
     * This is read from the base init before any subclass fields exist, so overrides have to
     * return a constant and must not rely on subclass state.
     */
    internal abstract val couponLayout: Int

    private val mOnClickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.enter_coupon -> showPromoCodeView()
            R.id.confirm_button -> mOnButtonsClickListener?.let {
                val couponText = mPromoCodeView?.text?.toString()?.trim { it <= ' ' } ?: ""
                it.onApplyButtonClicked(couponText)
            }
        }
    }

    init {
        orientation = LinearLayout.VERTICAL
        inflate(context, couponLayout, this)

        mUseCouponView = findViewById(R.id.enter_coupon)
        mContainerCoupon = findViewById(R.id.container_coupon)
        mPromoCodeView = findViewById(R.id.promocode)
        mApplyCouponButton = findViewById(R.id.confirm_button)

        setOnClickListener()
        // The link text is wrapped in a span so that its whole length, from 0 to its end, is drawn
        // underlined.
        val content = SpannableString(mUseCouponView?.text)
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        mUseCouponView?.text = content
    }

    private fun setOnClickListener() {
        mApplyCouponButton?.setOnClickListener(mOnClickListener)
        mUseCouponView?.setOnClickListener(mOnClickListener)
    }

    fun setOnButtonsClickListener(listener: OnButtonsClickListener) {
        mOnButtonsClickListener = listener
    }

    private fun showPromoCodeView() {
        // The container's current visibility picks the direction, so each tap on the link reverses
        // the last one.
        if (mContainerCoupon?.visibility == View.VISIBLE) {
            hideCoupon()
        } else {
            showCoupon()
        }
    }

    /**
     * The container shrinks to zero scale and is only set to GONE when the animation ends, so it
     * keeps its space while it is shrinking.
     */
    private fun hideCoupon() {
        mContainerCoupon?.animate()
                ?.scaleX(0.0f)
                ?.scaleY(0.0f)
                ?.withEndAction { mContainerCoupon!!.visibility = View.GONE }
                ?.start()
    }

    private fun showCoupon() {
        mContainerCoupon?.let {
            // The container is made visible before it grows back to full scale, otherwise the
            // animation could not be seen.
            it.visibility = View.VISIBLE
            it.animate()
                    ?.scaleX(1.0f)
                    ?.scaleY(1.0f)
                    ?.start()
        }
    }

    /**
     * Overrides must call super, because this is the only place where couponCode is enabled.
     */
    open fun onCouponVerifySuccess() {
        mPromoCodeView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_booking_confirm_coupon_approved, 0)
        isProperCouponUsed = true
    }

    open fun onCouponVerifyError() {
        mPromoCodeView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_booking_confirm_coupon_not_approved, 0)
        isProperCouponUsed = false
    }

    interface OnButtonsClickListener {
        fun onApplyButtonClicked(couponText: String)
    }
}
