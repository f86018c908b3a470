/*
 * Event list card in blueberry style that adds an attend button to
 * EventFinishedBlueberryViewHolder. After the parent binding, bind styles the button from the
 * subscription state: a subscribed event gets a brand-filled shape with white text and the
 * attended icon, and an unsubscribed one gets a white shape, brand text and a brand-tinted attend
 * icon. The outline is brand-colored in both cases. The button's click listener is added in the
 * initListeners override.
 */
package com.ralvevex.app13828.recycler.holder.event.list

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.event.Event
import com.ralvevex.app13828.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.util.extension.android.visibleIf
import timber.log.Timber

class EventDefaultBlueberryViewHolder : EventFinishedBlueberryViewHolder {

    private val containerAttendLl: LinearLayout = itemView.findViewById(R.id.container_attend)
    private val attendIconIv: ImageView = itemView.findViewById(R.id.attend_icon)
    private val attendTv: TextView = itemView.findViewById(R.id.attend_text)
    /**
     * The constructor body assigns this after the super constructor and the view fields, before
     * any bind can run.
     */
    private val onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener

    constructor(itemView: View,
                menuController: MenuController,
                onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener) : super(itemView,
            menuController, onEventShareItemClickListener, onEventLocationClickListener) {
        this.onEventAttendItemClickListener = onEventAttendItemClickListener
    }

    /**
     * For example, canSubscribe true with isSubscribed false shows "ATTEND", and canSubscribe
     * false with isSubscribed true shows "ATTENDING"; when both are true or both are false the
     * button is hidden, although it is still styled.
     */
    override fun bind(event: Event) {
        super.bind(event)
        val brandColor = menuController.brandColor
        containerAttendLl.colorizeBackgroundStroke(brandColor)
        if (event.isSubscribed) {
            initViews(brandColor, R.drawable.ic_event_blueberry_attended, R.string.ATTENDING, Color.WHITE)
        } else {
            initViews(Color.WHITE, R.drawable.ic_event_blueberry_attend, R.string.ATTEND, brandColor)
            // This reads the drawable that initViews just set. Only the unsubscribed icon is
            // tinted, and the attended icon keeps its own colors on the brand fill.
            val drawable = attendIconIv.getDrawable()
            drawable.colorizeDrawable(brandColor)
        }
        // Shown only when exactly one of canSubscribe / isSubscribed holds
        containerAttendLl.visibleIf(event.canSubscribe && !event.isSubscribed || !event.canSubscribe && event.isSubscribed)
    }

    /**
     * Takes the fill color for the button shape, a drawable resource id, a string resource id and
     * the label color.
     */
    private fun initViews(attendShapeColor: Int, attendIcon: Int, attendText: Int, attendTextColor: Int) {
        containerAttendLl.colorizeBackgroundShape(attendShapeColor)
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(attendIconIv.getContext(), attendIcon))
        attendTv.text = attendTv.getContext().getString(attendText)
        attendTv.setTextColor(attendTextColor)
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)
        containerAttendLl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Timber.d("onAttendClicked")
                // Sends the requested new state, so a subscribed event sends false and an
                // unsubscribed one sends true. The event was captured at bind time, so the value
                // reflects the state from the last bind.
                onEventAttendItemClickListener.onEventAttendItemClick(event.id, !event.isSubscribed)
            }
        })
    }
}
