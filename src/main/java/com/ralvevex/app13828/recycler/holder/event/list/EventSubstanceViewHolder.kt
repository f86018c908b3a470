/*
 * Shows an event in the SUBSTANCE list layout, where one row carries a date-plus-address line, a
 * share icon and an attend toggle. bind picks one of two looks for the attend button from the
 * subscription flag, works out whether the event is finished, and from that shows either the
 * attend button or the base class's finished container. initListeners wires the share icon, the
 * location line and the attend button; the attend click asks for the opposite of the current
 * subscription, and the row's new state only appears once the holder is bound again with an
 * updated event.
 */
package com.ralvevex.app13828.recycler.holder.event.list

import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.event.Event
import com.ralvevex.app13828.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.preventMultipleClick
import com.ralvevex.app13828.util.stylefactory.substanceButtonBg
import com.ralvevex.app13828.util.stylefactory.substanceButtonStrokeBg

import org.joda.time.LocalDateTime

import timber.log.Timber

/**
 * List item holder for events in the SUBSTANCE template.
 */
class EventSubstanceViewHolder(
    itemView: View,
    menuController: MenuController,
    onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
    private val onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
    onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener
) : BaseEventViewHolder(
    itemView,
    menuController,
    onEventShareItemClickListener,
    onEventLocationClickListener) {

    private val shareIv = itemView.findViewById<ImageView>(R.id.share)
    private val containerAttendLl = itemView.findViewById<LinearLayout>(R.id.container_attend)
    private val attendIconIv = itemView.findViewById<ImageView>(R.id.attend_icon)
    private val attendTv = itemView.findViewById<TextView>(R.id.attend_text)

    override fun bind(event: Event) {
        super.bind(event)

        // The date and address share one line, for example a start date of March 5 gives "Mar 05,
        // " followed by the address. The month name follows the default locale.
        locationView.text = "${event.startDate.toString("MMM dd")}, ${event.location.address}"

        // A subscribed event gets the filled brand background, the "attended" icon, ATTENDING and
        // white text. Otherwise it gets the outlined background, the "attend" icon, ATTEND and the
        // template's primary text color.
        if (event.isSubscribed) {
            initViews(substanceButtonBg(itemView.resources, menuController.brandGradient),
                      R.drawable.ic_event_substance_attended,
                      R.string.ATTENDING,
                      Color.WHITE)
        } else {
            initViews(substanceButtonStrokeBg(itemView.resources, menuController.brandGradient),
                      R.drawable.ic_event_substance_attend,
                      R.string.ATTEND,
                      ContextCompat.getColor(itemView.context, R.color.text_color_primary_substance))
        }

        // With an end date, the event is finished once that moment has passed. Without one, it is
        // finished one day after it starts: a start at 10:00 on day 1 counts as finished after
        // 10:00 on day 2.
        val isFinished = (event.endDate != null && event.endDate.isBefore(LocalDateTime.now())) ||
                         (event.endDate == null && event.startDate.plusDays(1).isBefore(LocalDateTime.now()))
        // The attend button shows when exactly one of canSubscribe and isSubscribed is true and
        // the event is not finished. An open event the user has not joined can be joined, and a
        // joined event that no longer takes subscriptions still shows the button, whose click then
        // asks for false.
        containerAttendLl.visibleIf((event.canSubscribe && !event.isSubscribed ||
                                     !event.canSubscribe && event.isSubscribed) && !isFinished)
        // containerFinished is declared in the base class and is the counterpart of the attend
        // button for finished events.
        containerFinished.visibleIf(isFinished)
    }

    /**
     * All four attend-button properties are set together, so a recycled row never mixes the
     * subscribed and unsubscribed looks.
     */
    private fun initViews(bgContainerAttend: StateListDrawable,
                          @DrawableRes attendIcon: Int,
                          @StringRes attendText: Int,
                          @ColorInt attendColor: Int) {
        containerAttendLl.background = bgContainerAttend
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(attendIconIv.context, attendIcon))
        attendTv.text = attendTv.context.getString(attendText)
        attendTv.setTextColor(attendColor)
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)

        shareIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Timber.d("onShareClicked")
                shareIv.preventMultipleClick()
                onEventShareItemClickListener.onEventShareItemClick(event)
            }
        })

        locationView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Timber.d("onLocationClicked")
                locationView.preventMultipleClick()
                onEventLocationClickListener.onEventLocationClick(event)
            }
        })

        // The click sends the event id and the inverted flag and does not change the views itself;
        // the row keeps its current look until bind runs again.
        containerAttendLl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Timber.d("onAttendClicked")
                onEventAttendItemClickListener.onEventAttendItemClick(event.id, !event.isSubscribed)
            }
        })
    }
}
