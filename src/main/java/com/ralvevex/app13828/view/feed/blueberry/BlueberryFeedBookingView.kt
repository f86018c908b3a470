/*
 * Blueberry-styled booking card that extends BaseFeedBookingView by overriding its hooks. It adds
 * a single line combining duration and price, and a bordered book-now button tinted with the menu
 * brand color. The layout it returns must include the duration_money view that init looks up after
 * the base init runs.
 */
package com.ralvevex.app13828.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.feed.NewsPostBooking
import com.ralvevex.app13828.util.getBookingServiceDuration
import com.ralvevex.app13828.util.getBookingServiceFormattedPrice
import com.ralvevex.app13828.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13828.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13828.view.feed.BaseFeedBookingView
import android.widget.TextView

class BlueberryFeedBookingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedBookingView(context, attrs, defStyleAttr) {

    private lateinit var serviceDurationMoneyView: TextView

    override fun init() {
        super.init()

        serviceDurationMoneyView = findViewById(R.id.duration_money)
    }

    override fun initBookNowButton() {
        val brandColor = menuController.brandColor
        val bookNowButton = this.bookNowView
        bookNowButton.background = blueberryBorderedButtonBg(bookNowButton.resources, brandColor)
        bookNowButton.setTextColor(borderedButtonTextColor(brandColor))
    }

    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        // Both duration and prices must be non-null; a null in either throws here.
        var bookingValue = getBookingServiceDuration(context, bookingModel.duration!!)

        var formattedPrice = ""
        if (bookingModel.prices!!.isNotEmpty()) {
            formattedPrice = getBookingServiceFormattedPrice(menuController.currency, bookingModel.prices)
        }

        // Example: a duration text "1 h" and a price "$20" give "1 h/$20". With an empty price
        // list, or an empty formatted price, only the duration is shown.
        if (formattedPrice.isNotEmpty()) {
            bookingValue += "/$formattedPrice"
        }

        serviceDurationMoneyView.text = bookingValue;
    }

    override fun getLayoutId() = R.layout.feed_booking_blueberry_layout

}
