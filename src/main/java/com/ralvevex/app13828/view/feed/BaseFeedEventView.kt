/*
 * Abstract feed row that shows an event entry: init looks up the photo, description, details
 * button and location views, and bindModel fills them from the feed model's event model. Each bind
 * first lets the subclass set up the details button, then sets the text, image scale type and
 * image download, and wires the click handlers. Those handlers lead to event details, a map of the
 * event's location, or the full-screen image. The lateinit fields are set only in init, so init
 * must run before bindModel.
 */
package com.ralvevex.app13828.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.maps.MapActivity
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.util.extension.model.feed.firstFileName

abstract class BaseFeedEventView @JvmOverloads constructor(context: Context,
                                                           attrs: AttributeSet? = null,
                                                           defStyleAttr: Int = 0) : BaseFeedView(context, attrs, defStyleAttr) {

    lateinit protected var imageView: ImageView
    lateinit protected var descriptionView: TextView
    lateinit protected var detailsButton: TextView
    lateinit protected var locationView: View

    override fun init() {
        super.init()
        imageView = findViewById(R.id.photo)
        descriptionView = findViewById(R.id.event_description)
        detailsButton = findViewById(R.id.details_button)
        locationView = findViewById(R.id.location)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initDetailsButton()
        // The model must carry an event model; otherwise the unwrap throws before anything is
        // bound.
        val eventModel = model.getEventModel()!!
        descriptionView.setText(eventModel.getDescription())
        // A null or empty image name gets FIT_CENTER and any real image gets CENTER_CROP.
        val scaleType = if (eventModel.image.isNullOrEmpty()) {
            ImageView.ScaleType.FIT_CENTER
        } else {
            ImageView.ScaleType.CENTER_CROP
        }
        imageView.scaleType = scaleType
        menuController.imageDownloader.downloadArtyGeekImage(imageView, eventModel.image, placeholderId)
        detailsButton.setOnClickListener { menuController.navigationController.goEventDetails(eventModel.id) }
        locationView.setOnClickListener { MapActivity.showLocation(context, eventModel.location) }
        imageView.setOnClickListener {
            // The photo click reads feedModel when it fires, not the bound model parameter; with
            // no file name the click does nothing.
            val imageName = feedModel.firstFileName()
            if (imageName != null) {
                menuController.navigationController.goImageFullScreen(imageView, imageName)
            }
        }
    }

    /**
     * Subclasses supply the drawable shown while the event image downloads.
     */
    protected abstract val placeholderId: Int
    /**
     * Called at the start of every bindModel, before the other views are bound.
     */
    abstract fun initDetailsButton()
}
