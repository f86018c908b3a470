/*
 * Violet event card on top of BaseFeedEventView. It adds day, month-year and location text views,
 * fills them from the model's event after the base binding, and colours the details button with
 * the brand colour.
 */
package com.ralvevex.app13828.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.view.feed.BaseFeedEventView

class VioletFeedEventView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                             defStyleAttr: Int = 0) : BaseFeedEventView(context, attrs, defStyleAttr) {

    private lateinit var dayView: TextView
    private lateinit var monthYearView: TextView
    private lateinit var placeView: TextView

    /**
     * Image shown by the base class while an event image is missing or loading.
     */
    override val placeholderId: Int get() {
        return R.drawable.ic_blueberry_placeholder
    }

    override fun init() {
        super.init()
        dayView = findViewById(R.id.date_day) as TextView
        monthYearView = findViewById(R.id.date_month_year) as TextView
        placeView = findViewById(R.id.location) as TextView
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // Throws if the model has no event, so only event models may be bound here.
        val eventModel = model.getEventModel()!!
        // Reads the start date's property accessors. A start on day 5 of March shows "5" and "Mar"
        // followed by the year, and the short month text follows the locale.
        dayView.text = eventModel.getStartDate().dayOfMonth().asText
        monthYearView.text = eventModel.getStartDate().monthOfYear().asShortText + " " + eventModel.getStartDate().year
        placeView.text = eventModel.getLocation().address
    }

    override fun initDetailsButton() {
        detailsButton.setBackgroundColor(menuController.brandColor)
    }

    override fun getLayoutId() = R.layout.feed_event_violet_layout
}
