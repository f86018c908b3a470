/*
 * Lays out up to four attachment images in a fixed set of ImageViews and opens a full-screen
 * gallery when one is tapped. The init block inflates the layout and collects the four ImageViews
 * in slot order. setMenuController must run before setAttachments, because the controller supplies
 * both the image downloader and navigation. Each setAttachments call shows, loads and wires the
 * slots that have an attachment and hides the rest.
 */
package com.ralvevex.app13828.view.collage

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.file.ServerAttachmentType
import com.ralvevex.app13828.model.adapter.ToGeekFileConverter
import com.ralvevex.app13828.model.serverattachment.ServerAttachment
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.inflateAndAttach
import com.ralvevex.app13828.util.extension.android.visible

class VioletCollageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), BaseCollageView {

    /**
     * lateinit: reading it before setMenuController has been called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var menuController: MenuController
    /**
     * Array index is both the slot and the attachment index, in the order imageView0 to
     * imageView3.
     */
    private val imageViews: Array<ImageView>

    init {
        inflateAndAttach(R.layout.violet_collage_view)
        imageViews = arrayOf(
            findViewById(R.id.imageView0),
            findViewById(R.id.imageView1),
            findViewById(R.id.imageView2),
            findViewById(R.id.imageView3)
        )
    }

    override fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    override fun setAttachments(attachments: List<ServerAttachment>) {
        // Throws IllegalArgumentException when more than eight items are passed.
        require(attachments.size in 0..8) {"Unexpected items count: ${attachments.size}. Ony 2, 3 and 4 are supported."}

        // Only the first four attachments get a slot. With two attachments, slots 0 and 1 are
        // shown and slots 2 and 3 are gone.
        imageViews.forEachIndexed { index, imageView ->
            val attachment = attachments.getOrNull(index)
            if (attachment != null) {
                imageView.visible()
                menuController.imageDownloader.downloadArtyGeekImage(imageView, attachment.getRelevantImage(), R.drawable.image_placeholder)
                imageView.setOnClickListener {
                    // The gallery gets the whole converted list, not just the shown items, and
                    // starts at the tapped slot's index, so tapping slot 2 opens at the third
                    // attachment.
                    menuController.navigationController.goFullScreenGallery(imageView, ToGeekFileConverter().convert(attachments), index)
                }
            } else
                imageView.gone()
        }

    }

    // Videos are shown by their thumbnail, other attachments by the file itself
    private fun ServerAttachment.getRelevantImage() =
        when (type) {
            ServerAttachmentType.VIDEO,
            ServerAttachmentType.YOUTUBE -> thumbnail
            else -> fileName
        }
}
