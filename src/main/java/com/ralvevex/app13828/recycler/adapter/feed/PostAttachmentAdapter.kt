/*
 * Displays a fixed list of feed attachments in a RecyclerView. Each row is inflated from the
 * layout that the feed template supplies. Every view holder receives the menu controller and both
 * click listeners, so the holder wires up the crop and delete actions.
 */
package com.ralvevex.app13828.recycler.adapter.feed

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.file.FeedAttachment
import com.ralvevex.app13828.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13828.recycler.holder.feed.PostAttachmentViewHolder

class PostAttachmentAdapter(
        private val attachments: List<FeedAttachment>,
        private val menuController: MenuController,
        private val onAttachmentCropClickedListener: OnAttachmentCropClickedListener,
        private val onAttachmentDeleteClickedListener: OnAttachmentDeleteClickedListener) :
        RecyclerView.Adapter<PostAttachmentViewHolder>() {

    /**
     * The delete callback receives the whole FeedAttachment that was bound to the row.
     */
    interface OnAttachmentDeleteClickedListener {
        fun onAttachmentDeleteClicked(attachment: FeedAttachment)
    }

    /**
     * The crop callback takes an AttachmentModel rather than a FeedAttachment, so its implementers
     * work with a different type than the delete callback.
     */
    interface OnAttachmentCropClickedListener {
        fun onAttachmentCropClicked(attachment: AttachmentModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostAttachmentViewHolder {
        return PostAttachmentViewHolder(LayoutInflater.from(parent.context)
                .inflate(menuController.feedTemplate.getNewPostAttachmentLayoutRes(), parent, false),
                menuController, onAttachmentCropClickedListener, onAttachmentDeleteClickedListener)
    }

    override fun onBindViewHolder(holder: PostAttachmentViewHolder, position: Int) {
        // The position indexes straight into the constructor list, so that list must hold at least
        // getItemCount entries while bound.
        holder.bind(attachments[position])
    }

    override fun getItemCount(): Int = attachments.size
}
