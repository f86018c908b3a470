/*
 * Binds one AlbumFile to a gallery grid cell: a preview image, a play badge for video and URL
 * items, and a click that reports the cell's position. Passing itemSize fixes the cell height and
 * requests a preview resized to that width and height. Without it, the preview goes through the
 * plain download call.
 */
package com.ralvevex.app13828.recycler.holder.gallery

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.component.network.ImageDownloader
import com.ralvevex.app13828.model.gallery.AlbumFileType
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13828.model.gallery.albumfile.previewImage
import com.ralvevex.app13828.util.extension.android.visibleIf

class GalleryPhotoHolder(
    val root: View,
    private val imageDownloader: ImageDownloader,
    private val onItemClickListener: (position: Int) -> Unit
) : RecyclerView.ViewHolder(root) {

    private val imageView: ImageView = root.findViewById(R.id.imageView)
    private val play: ImageView = root.findViewById(R.id.play)

    fun bind(album: AlbumFile, itemSize: ViewGroup.LayoutParams? = null) {
        if (itemSize != null) {
            // Only the height is set here; the width stays as the layout gives it.
            root.layoutParams.height = itemSize.height
            imageDownloader.downloadResizedArtyGeekImage(
                album.previewImage, R.drawable.image_placeholder,
                itemSize.width, itemSize.height, imageView
            )
        } else {
            imageDownloader.downloadArtyGeekImage(
                imageView, album.previewImage,
                R.drawable.image_placeholder)
        }

        play.visibleIf(album.type == AlbumFileType.VIDEO || album.type == AlbumFileType.URL)

        // adapterPosition is read when the cell is clicked, not when it is bound.
        imageView.setOnClickListener { onItemClickListener(adapterPosition) }
        imageView.transitionName = album.previewImage
    }
}
