/*
 * Base holder for an event card in the event list. bind sets the title, shows either the image or
 * the placeholder depending on whether the event has an image, asks the menu controller's image
 * downloader to load it, and then calls initListeners. Subclasses extend bind and initListeners
 * and call super first; the share and location listeners are kept here for their use. Clicking the
 * image opens the fullscreen viewer from the menu controller's activity.
 */
package com.ralvevex.app13828.recycler.holder.event.list

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.FullscreenImageActivity
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.event.Event
import com.ralvevex.app13828.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13828.util.extension.android.visibleIf
import timber.log.Timber

abstract class BaseEventViewHolder(itemView: View,
                                   protected val menuController: MenuController,
                                   protected val onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                   protected val onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener) : RecyclerView.ViewHolder(itemView) {
    protected val titleView: TextView = itemView.findViewById(androidx.media.R.id.title)
    protected val imageView: ImageView = itemView.findViewById(R.id.image)
    protected val locationView: TextView = itemView.findViewById(R.id.location)
    protected val containerFinished: LinearLayout = itemView.findViewById(R.id.container_finished)
    private val placeholderView: View = itemView.findViewById(R.id.placeholder)

    open fun bind(event: Event) {
        titleView.text = event.name
        // TextUtils.isEmpty treats null and empty the same, so exactly one of the placeholder and
        // the image is visible; an event with a null image shows only the placeholder.
        placeholderView.visibleIf(TextUtils.isEmpty(event.image))
        imageView.visibleIf(!TextUtils.isEmpty(event.image))
        menuController.imageDownloader.downloadArtyGeekImage(imageView,
                event.image)
        initListeners(event)
    }

    open fun initListeners(event: Event) {
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Timber.d("onImageClicked")
                // The controller's activity must be an Activity for this cast, and event.image!!
                // throws if the event has no image.
                FullscreenImageActivity.start(menuController.activity as Activity,
                        imageView, event.image!!)
            }
        })
    }
}
