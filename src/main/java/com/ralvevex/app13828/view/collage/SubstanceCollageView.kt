/*
 * Shows a list of server attachments as a horizontal, snapping gallery with a pager indicator, as
 * a BaseCollageView. The init block inflates the layout, sizes each item from the screen width and
 * wires the RecyclerView, snap helper, scroll listener and indicator together. When a scroll
 * settles, the first completely visible position goes to both the adapter and the indicator.
 * setAttachments clears both before it loads a new list.
 */
package com.ralvevex.app13828.view.collage

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.serverattachment.ServerAttachment
import com.ralvevex.app13828.recycler.adapter.shop.GalleryScrollAdapter
import com.ralvevex.app13828.util.GravityStartSnapHelper
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.view.IndefinitePagerIndicator

class SubstanceCollageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), BaseCollageView {

    /**
     * Resolved lazily through the view delegate, so it is only read after inflate in init has run.
     */
    private val recyclerView: RecyclerView by view(R.id.files_recycler)
    private val pagerIndicator: IndefinitePagerIndicator by view(R.id.pager_indicator)

    private lateinit var recyclerAdapter: GalleryScrollAdapter

    init {
        inflate(context, R.layout.substance_collage_layout, this)
        val displayMetrics = context.resources.displayMetrics
        // Each gallery item takes 65% of the screen width
        val imageWidth = displayMetrics.widthPixels* 65 / 100
        recyclerAdapter = GalleryScrollAdapter(imageWidth)

        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = recyclerAdapter

        GravityStartSnapHelper().attachToRecyclerView(recyclerView)

        // This is the same LinearLayoutManager set above; the listener keeps it so it can query
        // positions later.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        recyclerView.addOnScrollListener(onScrollListener(layoutManager))
        pagerIndicator.attachToRecyclerView(recyclerView)
    }

    private fun onScrollListener(layoutManager: LinearLayoutManager): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acts only once scrolling stops, not on every frame. If no item is completely
                // visible, the layout manager returns RecyclerView.NO_POSITION (-1), and that
                // value is passed on unchanged.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateSelectedApp(layoutManager.findFirstCompletelyVisibleItemPosition())
                    pagerIndicator.onScrolledRecyclerStateChanged(layoutManager.findFirstCompletelyVisibleItemPosition())
                }
            }
        }
    }

    private fun updateSelectedApp(position: Int) {
        recyclerAdapter.updateItemByPosition(position)
    }

    /**
     * Forwarded to the adapter, which handles item interaction; this view keeps no reference of
     * its own.
     */
    override fun setMenuController(menuController: MenuController) {
        recyclerAdapter.setMenuController(menuController)
    }

    override fun setAttachments(attachments: List<ServerAttachment>) {
        // Both resets come before setAttachments, so the new list is loaded into state that has
        // just been reset.
        pagerIndicator.resetState()
        recyclerAdapter.resetState()
        recyclerAdapter.setAttachments(attachments)
    }
}
