/*
 * Shows media attachments with one position marked selected, starting at the first. Each row
 * receives an image address, the whole attachment list, the controller and the fixed media size
 * given at construction. setMenuController must be called before any row is bound, and
 * setAttachments accepts only two or more attachments.
 */
package com.ralvevex.app13828.recycler.adapter.shop

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.serverattachment.ServerAttachment
import com.ralvevex.app13828.model.serverattachment.isVideo
import com.ralvevex.app13828.recycler.holder.shop.GalleryScrollViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

class GalleryScrollAdapter(
    private val mediaFileDimension: Int
) : RecyclerView.Adapter<GalleryScrollViewHolder>() {
    private lateinit var menuController: MenuController
    private val attachments: MutableList<ServerAttachment> = mutableListOf()
    private var lastSelectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        GalleryScrollViewHolder(parent.inflate(R.layout.item_gallery_scroll))

    override fun onBindViewHolder(holder: GalleryScrollViewHolder, position: Int) {
        val attachment = attachments[position]
        // Videos show their thumbnail, and other attachments use their file name.
        val url = if (attachment.isVideo()) attachment.thumbnail else attachment.fileName
        holder.bind(
            position,
            url,
            menuController,
            mediaFileDimension,
            attachments,
            lastSelectedPosition == position
        )
    }

    override fun getItemCount() = attachments.size

    fun setAttachments(attachments: List<ServerAttachment>?) {
        // A null list, or a list with zero or one attachment, throws IllegalArgumentException and
        // leaves the current attachments unchanged.
        if (attachments == null || attachments.size <= 1) {
            throw IllegalArgumentException("images must be not null and more than 1")
        }
        this.attachments.run {
            clear()
            addAll(attachments)
            notifyDataSetChanged()
        }
    }

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    fun resetState() {
        // Nothing is redrawn here, so rows that are already bound keep their old highlight until
        // they are bound again.
        lastSelectedPosition = 0
    }

    internal fun updateItemByPosition(position: Int) {
        if (this.lastSelectedPosition != position) {
            // Every row is redrawn only when the selection moves. The new index is stored right
            // after the call, before the deferred rebinding reads it.
            notifyDataSetChanged()
            this.lastSelectedPosition = position
        }
    }
}
