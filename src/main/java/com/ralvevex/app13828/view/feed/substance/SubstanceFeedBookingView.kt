/*
 * Shows a booking feed post in the substance style, using its own layout and one text view that
 * holds both duration and price. The base class calls init, then setPriceDurationValues and
 * initBookNowButton, and these overrides fill in the text and theme the book-now button with the
 * menu controller's brand gradient.
 */
package com.ralvevex.app13828.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.feed.NewsPostBooking
import com.ralvevex.app13828.util.getBookingServiceDuration
import com.ralvevex.app13828.util.getBookingServiceFormattedPrice
import com.ralvevex.app13828.util.stylefactory.substanceButtonBg
import com.ralvevex.app13828.view.feed.BaseFeedBookingView

class SubstanceFeedBookingView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFeedBookingView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_booking_substance_layout
    /**
     * Set in init; setPriceDurationValues writes to it, and a lateinit field throws if it is read
     * before init assigns it.
     */
    private lateinit var serviceDurationMoneyView: TextView

    override fun init() {
        super.init()
        serviceDurationMoneyView = findViewById(R.id.duration_money)
    }

    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        with (bookingModel) {
            // Both duration and prices are asserted non-null here, so a booking that lacks either
            // one throws instead of showing a partial line.
            var info = getBookingServiceDuration(context, duration!!)
            // No prices means the duration is shown alone
            val price = if (prices!!.isNotEmpty()) getBookingServiceFormattedPrice(menuController.currency, prices) else ""
            // A duration text D with a price text P shows as "D/P", while an empty price shows D
            // alone with no trailing slash.
            if (price.isNotEmpty())
                info += "/" + price
            serviceDurationMoneyView.text = info
        }
    }

    override fun initBookNowButton() {
        bookNowView.background = substanceButtonBg(bookNowView.resources, menuController.brandGradient)
    }
}
