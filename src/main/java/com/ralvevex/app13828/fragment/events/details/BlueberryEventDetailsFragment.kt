/*
 * Shows one event's details with its date, address, and share and map actions, and styles the
 * attend button in the menu's brand color. initViews sets the first attend look from
 * event.isSubscribed, and the subscribe and unsubscribe callbacks switch it later. Both paths go
 * through initAttendTextView with the same argument pairs, so the branches in initViews must stay
 * in step with onSubscribeSuccess and onUnSubscribeSuccess.
 */
package com.ralvevex.app13828.fragment.events.details

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.maps.MapActivity
import com.ralvevex.app13828.model.event.Event
import com.ralvevex.app13828.util.getDefaultDate
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13828.util.preventMultipleClick
import timber.log.Timber

class BlueberryEventDetailsFragment : BaseEventDetailsFragment() {

    private val statusBar by view<View>(R.id.status_bar_view_id)
    private val dateView by view<TextView>(R.id.date)
    private val containerShare by view<LinearLayout>(R.id.container_share)
    private val containerLocation by view<LinearLayout>(R.id.container_location)

    override val layoutRes = R.layout.fragment_event_details_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    /**
     * Adds a formatted start date and the location's address to the fields the base class fills.
     */
    override fun fillData(event: Event) {
        super.fillData(event)
        dateView.text = event.startDate.getDefaultDate()
        locationTv.text = event.location.address
    }

    override fun initViews(event: Event) {
        super.initViews(event)

        val brandColor = menuController.brandColor
        // The stroke takes the brand color in both states, and only the fill, icon and text
        // change. Attending gives a brand fill with white text, and not attending gives a white
        // fill with brand text and a brand-tinted icon.
        containerAttendLl.colorizeBackgroundStroke(brandColor)
        if (event.isSubscribed) {
            initAttendTextView(brandColor, R.drawable.ic_event_blueberry_attended, R.string.ATTENDING, Color.WHITE)
        } else {
            initAttendTextView(Color.WHITE, R.drawable.ic_event_blueberry_attend, R.string.ATTEND, brandColor)
            (attendIconIv.drawable).colorizeDrawable(brandColor)
        }
    }

    /**
     * Each listener keeps the Event it was given here, so later clicks act on that object. Calling
     * this again replaces both listeners, since setOnClickListener holds only one listener.
     */
    override fun setListeners(event: Event) {
        super.setListeners(event)
        containerShare.setOnClickListener {
            Timber.d("onShareClicked")
            preventMultipleClick(containerShare)
            presenter.shareEvent(this, event)
        }
        containerLocation.setOnClickListener {
            Timber.d("onLocationClicked")
            preventMultipleClick(containerLocation)
            // context!! throws if the fragment is not attached when the click is handled.
            MapActivity.showLocation(context!!, event.location)
        }
    }

    /**
     * The drawable comes from context!!, so this must run while the fragment is attached or it
     * throws.
     */
    private fun initAttendTextView(containerAttendColor: Int, drawableRes: Int, textRes: Int, textColor: Int) {
        containerAttendLl.colorizeBackgroundShape(containerAttendColor)
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(context!!, drawableRes))
        attendTv.setText(attendTv.context.getString(textRes))
        attendTv.setTextColor(textColor)
    }

    override fun onSubscribeSuccess() {
        initAttendTextView(menuController.brandColor, R.drawable.ic_event_blueberry_attended, R.string.ATTENDING, Color.WHITE)
    }

    override fun onUnSubscribeSuccess() {
        val brandColor = menuController.brandColor
        initAttendTextView(Color.WHITE, R.drawable.ic_event_blueberry_attend, R.string.ATTEND, brandColor)
        // The icon is tinted after the new drawable is set, because tinting first would affect the
        // old drawable.
        attendIconIv.drawable.colorizeDrawable(brandColor)
    }

    companion object {

        /**
         * The id goes into the fragment arguments, which the framework restores when it recreates
         * the fragment. This is why it is not passed to a constructor.
         */
        fun newInstance(eventId: Long): BlueberryEventDetailsFragment {
            val fragment = BlueberryEventDetailsFragment()
            val bundle = Bundle()
            bundle.putLong("EXTRA_EVENT_ID", eventId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
