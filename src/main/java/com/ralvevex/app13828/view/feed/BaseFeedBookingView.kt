package com.ralvevex.app13828.view.feed

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.model.feed.NewsPostBooking
import com.ralvevex.app13828.model.settings.NavigationItem

/**
 * Feed item for a bookable service: its description, duration and price, and a button that opens
 * the booking screen. Subclasses style the button and lay out duration and price.
 */
abstract class BaseFeedBookingView @JvmOverloads constructor(context: Context,
                                                             attrs: AttributeSet? = null,
                                                             defStyleAttr: Int = 0) : BaseFeedView(context, attrs, defStyleAttr) {

    protected lateinit var descriptionView: TextView

    /**
     * Assigned in init(), which the base constructor runs.
     */
    @get:JvmName("bookNowTextView")
    lateinit var bookNowView: TextView
        private set

    override fun init() {
        super.init()
        descriptionView = findViewById(R.id.booking_description)
        bookNowView = findViewById(R.id.book_now)
    }

    /**
     * Java-style accessor for subclasses written against getters.
     */
    @JvmName("bookNowViewOf")
    fun getBookNowView(): TextView = bookNowView

    @JvmName("feedMenuController")
    protected fun getMenuController(): MenuController = menuController

    /**
     * Models bound here must carry a booking, or this throws.
     */
    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        val booking = model.getBooking()!!
        descriptionView.text = booking.getDescription()
        setPriceDurationValues(booking)
        initBookNowButton()
        bookNowView.setOnClickListener {
            menuController.navigationController.getDrawerRunnables(NavigationItem.MenuType.BOOKING, 0, true)?.run()
        }
    }

    abstract fun initBookNowButton()

    abstract fun setPriceDurationValues(bookingModel: NewsPostBooking)
}
