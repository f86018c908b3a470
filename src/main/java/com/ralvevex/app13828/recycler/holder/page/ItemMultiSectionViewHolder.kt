/*
 * Section row that adds one preview image to the base section layout. When the section has a
 * preview, its attachments are converted for the full-screen gallery. The first attachment decides
 * whether the video badge is shown, and tapping the image opens that gallery at the first item.
 */
package com.ralvevex.app13828.recycler.holder.page

import android.view.View
import android.widget.ImageView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.adapter.ToGeekFileConverter
import com.ralvevex.app13828.model.addon.TabSectionsItem
import com.ralvevex.app13828.model.file.ServerAttachmentType
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.view.PlaceholderCardView

class ItemMultiSectionViewHolder(itemView: View, menuController: MenuController) : BaseSectionViewHolder(itemView, menuController) {

    internal val multiSectionIv = itemView.findViewById<ImageView>(R.id.multi_section_iv)
    private val multiSectionImageCv = itemView.findViewById<PlaceholderCardView>(R.id.multi_section_image_cv)
    private val videoIcon = itemView.findViewById<View>(R.id.video_icon)

    override fun initSectionPhotos(sectionItem: TabSectionsItem) {
        with(sectionItem) {
            // A null or empty preview hides the whole image card and skips the attachment
            // conversion.
            if (imagePreview.isNullOrEmpty()) {
                multiSectionImageCv.gone()
            } else {
                multiSectionImageCv.visible()
                val geekImages = ToGeekFileConverter().convert(attachments)

                // An empty attachment list gives a null type, which falls to the else branch and
                // hides the video icon.
                when (geekImages.firstOrNull()?.type) {
                    ServerAttachmentType.VIDEO, ServerAttachmentType.YOUTUBE -> videoIcon.visible()
                    else -> videoIcon.gone()
                }
                multiSectionIv.visible()
                multiSectionIv.setOnClickListener { menuController.navigationController.goFullScreenGallery(multiSectionIv, geekImages, 0) }
                menuController.imageDownloader.downloadArtyGeekImage(multiSectionIv, imagePreview!!)
            }
        }
    }
}
