/*
 * Shows event details in the substance style on top of BaseEventDetailsFragment. It prepares the
 * custom toolbar before the base view setup runs, prefixes the location line with the formatted
 * start date, and styles the attend button to match the subscription state. It also wires the
 * share and map taps. initViews styles the button for the state at load, and onSubscribeSuccess
 * and onUnSubscribeSuccess restyle it through the same helper once the presenter confirms a
 * change. newInstance supplies the event id through the fragment arguments.
 */
package com.ralvevex.app13828.fragment.events.details

import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.maps.MapActivity
import com.ralvevex.app13828.model.event.Event
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.util.preventMultipleClick
import com.ralvevex.app13828.util.stylefactory.substanceButtonBg
import com.ralvevex.app13828.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app13828.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceEventDetailsFragment : BaseEventDetailsFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    private val share: ImageView by view(R.id.share)

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super.onViewCreated, so the toolbar is prepared before the base class setup
        // that follows.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun fillData(event: Event) {
        super.fillData(event)
        // The pattern "MMM dd" turns a start date of March 5 into "Mar 05", which is followed by a
        // comma, a space and the location address.
        locationTv.text = "${event.startDate.toString("MMM dd")}, ${event.location.address}"
    }

    override fun initViews(event: Event) {
        super.initViews(event)
        // The subscribed state uses the filled brand background and passes -1 as the text colour
        // int, while the other state uses the stroked background and a theme colour.
        if (event.isSubscribed) {
            initContainerAttend(
                substanceButtonBg(resources, menuController.brandGradient),
                R.drawable.ic_event_substance_attended,
                R.string.ATTENDING,
                -1
            )
        } else {
            val bg = substanceButtonStrokeBg(resources, menuController.brandGradient)
            initContainerAttend(
                bg,
                R.drawable.ic_event_substance_attend,
                R.string.ATTEND,
                ContextCompat.getColor(context!!, R.color.text_color_primary_substance)
            )
        }
    }

    override fun setListeners(event: Event) {
        super.setListeners(event)
        share.setOnClickListener {
            Timber.d("onShareClicked")
            preventMultipleClick(share)
            // Shares the event captured when the listeners were set, not the copy the presenter
            // updates after attend toggles.
            presenter.shareEvent(this, event)
        }
        locationTv.setOnClickListener {
            Timber.d("onLocationClicked")
            preventMultipleClick(locationTv)
            // Opens the map for the event's location object.
            MapActivity.showLocation(context!!, event.location)
        }
    }

    /**
     * Shared by initViews and both success callbacks, so the starting and toggled states look the
     * same.
     */
    private fun initContainerAttend(bgContainerAttend: StateListDrawable, attendIcon: Int, attendText: Int, attendColor: Int) {
        containerAttendLl.background = bgContainerAttend
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(context!!, attendIcon))
        attendTv.text = attendTv.context.getString(attendText)
        attendTv.setTextColor(attendColor)
    }

    /**
     * Uses the same arguments as the subscribed branch of initViews.
     */
    override fun onSubscribeSuccess() {
        initContainerAttend(
            substanceButtonBg(resources, menuController.brandGradient),
            R.drawable.ic_event_substance_attended,
            R.string.ATTENDING,
            -1
        )
    }

    /**
     * Mirrors the not-subscribed branch of initViews.
     */
    override fun onUnSubscribeSuccess() {
        val bg = substanceButtonStrokeBg(resources, menuController.brandGradient)
        initContainerAttend(
            bg,
            R.drawable.ic_event_substance_attend,
            R.string.ATTEND,
            ContextCompat.getColor(context!!, R.color.text_color_primary_substance)
        )
    }

    override val layoutRes: Int get() {
        return R.layout.fragment_event_details_substance
    }

    companion object {

        private val TAG = SubstanceEventDetailsFragment::class.java.name

        fun newInstance(eventId: Long): SubstanceEventDetailsFragment {
            val fragment = SubstanceEventDetailsFragment()
            val bundle = Bundle()
            // Storing the id in the arguments Bundle lets it survive fragment recreation, unlike a
            // constructor parameter.
            bundle.putLong("EXTRA_EVENT_ID", eventId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
