/*
 * Draws one square tile of a product media strip: bind sizes the outer frame, shrinks the inner
 * card to 90 percent of it, loads the thumbnail, and animates the card to full frame size and
 * opacity when selected or to its shrunken size at half opacity otherwise. Tapping opens a
 * full-screen gallery over all attachments at this position.
 */
package com.ralvevex.app13828.recycler.holder.shop

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.adapter.ToGeekFileConverter
import com.ralvevex.app13828.model.serverattachment.ServerAttachment
import com.ralvevex.app13828.model.serverattachment.isVideo
import com.ralvevex.app13828.util.extension.android.visibleIf

class GalleryScrollViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val image = itemView.findViewById<ImageView>(R.id.image)
    private val frameContainer = itemView.findViewById<FrameLayout>(R.id.frame_container)
    private val card = itemView.findViewById<CardView>(R.id.card)
    private val playBtn = itemView.findViewById<ImageView>(R.id.play_btn)

    fun bind(
            position: Int,
            imageName: String?,
            menuController: MenuController,
            mediaFileDimension: Int,
            attachments: List<ServerAttachment>,
            isSelected: Boolean
    ) {
        // position must be a valid index into attachments; the same index is passed on to the
        // full-screen gallery.
        playBtn.visibleIf(attachments[position].isVideo())
        frameContainer.layoutParams.height = mediaFileDimension
        frameContainer.layoutParams.width = mediaFileDimension

        // With a 200 px frame the card is 180 px square, and scaling by 1/0.9 when selected brings
        // it back to 200 px.
        val cardHeight = mediaFileDimension * CARD_SCALE_RATIO
        // The pivot is the horizontal centre of the bottom edge, so the card grows upward and
        // outward from its base.
        card.pivotX = cardHeight / 2
        card.pivotY = cardHeight
        card.layoutParams.width = cardHeight.toInt()
        card.layoutParams.height = cardHeight.toInt()

        menuController.imageDownloader.downloadArtyGeekImage(image, imageName, R.drawable.image_placeholder)
        // The selected card is scaled back up to fill the whole frame
        if (isSelected) {
            card.animate().scaleX(1f / CARD_SCALE_RATIO).scaleY(1f / CARD_SCALE_RATIO).alpha(1f).start()
        } else {
            card.animate().scaleX(1f).scaleY(1f).alpha(0.5f).start()
        }
        image.setOnClickListener {
            menuController.navigationController.goFullScreenGallery(image, ToGeekFileConverter().convert(attachments), position)
        }
    }

    companion object {

        private const val CARD_SCALE_RATIO = 0.9f
    }

}
