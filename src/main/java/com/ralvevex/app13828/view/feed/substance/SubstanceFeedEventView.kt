/*
 * Shows an event feed post in the substance style, with its own layout and placeholder drawable.
 * After the base init it looks up a time-and-place text view, which each bind fills from the event
 * model, and it themes the details button with the brand gradient.
 */
package com.ralvevex.app13828.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.util.getDefaultDate
import com.ralvevex.app13828.util.stylefactory.substanceButtonBg
import com.ralvevex.app13828.view.feed.BaseFeedEventView

class SubstanceFeedEventView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFeedEventView(context, attrs, defStyleAttr) {

    private lateinit var timePlaceView: TextView
    override fun getLayoutId(): Int = R.layout.feed_event_substance_layout
    override val placeholderId = R.drawable.ic_substance_placeholder

    override fun init() {
        super.init()
        // The bindModel below writes to this field, so init must run before any bind, or reading
        // the lateinit field throws.
        timePlaceView = findViewById(R.id.event_time_place)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // eventModel is asserted non-null, so a model without one throws. The text is the
        // default-formatted start date, a comma and a space, then the location's address.
        with (model.eventModel!!) {
            timePlaceView.text = "${getDefaultDate(startDate)}, ${location.address}"
        }
    }

    override fun initDetailsButton() {
        detailsButton.background = substanceButtonBg(detailsButton.resources, menuController.brandGradient)
    }
}
