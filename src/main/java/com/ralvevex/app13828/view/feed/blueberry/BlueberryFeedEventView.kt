/*
 * Blueberry-styled event card that adds start time and location text to BaseFeedEventView. It
 * supplies its own placeholder drawable and layout, and tints the details button with the menu
 * brand color.
 */
package com.ralvevex.app13828.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.util.getDefaultDate
import com.ralvevex.app13828.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13828.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13828.view.feed.BaseFeedEventView

class BlueberryFeedEventView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedEventView(context, attrs, defStyleAttr) {

    private lateinit var timeView: TextView
    private lateinit var placeView: TextView

    override val placeholderId = R.drawable.ic_blueberry_placeholder;

    /**
     * The layout must provide time and place views; they are looked up after the base init runs.
     */
    override fun init() {
        super.init()
        timeView = findViewById(R.id.time)
        placeView = findViewById(R.id.place)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        // Assumes the feed model carries an event; a model without one throws here. Only the
        // address of the location is shown, and the start date is formatted by getDefaultDate.
        val event = model.eventModel!!
        timeView.text = getDefaultDate(event.startDate)
        placeView.text = event.location.address
    }

    override fun initDetailsButton() {
        val brandColor = menuController.brandColor

        val detailsButton = this.detailsButton
        detailsButton.background = blueberryBorderedButtonBg(detailsButton.resources, brandColor)
        detailsButton.setTextColor(borderedButtonTextColor(brandColor))
    }

    override fun getLayoutId() = R.layout.feed_event_blueberry_layout

}
