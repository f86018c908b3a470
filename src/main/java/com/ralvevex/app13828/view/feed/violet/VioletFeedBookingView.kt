/*
 * Violet-styled booking card built on BaseFeedBookingView. After the base init it looks up its
 * duration and price text views. It then fills them through the price/duration hook, and the
 * currency and brand colour come from the menu controller.
 */
package com.ralvevex.app13828.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.feed.NewsPostBooking
import com.ralvevex.app13828.util.getBookingServiceFormattedPrice
import com.ralvevex.app13828.view.feed.BaseFeedBookingView

class VioletFeedBookingView @JvmOverloads constructor(context: Context,
                            attrs: AttributeSet? = null,
                            defStyleAttr: Int = 0) : BaseFeedBookingView(context, attrs, defStyleAttr) {

    private lateinit var durationView: TextView
    private lateinit var priceView: TextView

    override fun init() {
        // The base init runs before the two lookups, which depend on ids in the violet booking
        // layout.
        super.init()
        durationView = findViewById(R.id.duration) as TextView
        priceView = findViewById(R.id.price) as TextView
    }

    override fun initBookNowButton() {
        // Fills the book-now button with the flat brand colour instead of a styled drawable.
        getBookNowView().setBackgroundColor(getMenuController().brandColor)
    }

    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        durationView.text = bookingModel.getDuration().toString()
        // A null price list throws here. An empty list skips the formatter and shows the
        // currency's native symbol followed by "0".
        priceView.text = if (bookingModel.getPrices()!!.isNotEmpty())
            getBookingServiceFormattedPrice(getMenuController().currency, bookingModel.getPrices())
        else
            "${getMenuController().currency.getSymbolNative()}0"
    }

    override fun getLayoutId() = R.layout.feed_booking_violet_layout
}
