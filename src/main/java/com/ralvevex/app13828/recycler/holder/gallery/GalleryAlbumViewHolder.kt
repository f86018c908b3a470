/*
 * Fills one list row with an Album: its name, an optional pluralised photo count and a downloaded
 * preview, and makes the row open that album through navigation. Call bind again each time the
 * holder is reused.
 */
package com.ralvevex.app13828.recycler.holder.gallery

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.gallery.Album
import com.ralvevex.app13828.util.extension.android.optionalView
import com.ralvevex.app13828.util.extension.android.view

class GalleryAlbumViewHolder(
    root: View,
    private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {
    val title: TextView by view(R.id.album_title)
    val photosCount: TextView? by optionalView(R.id.photos_count)
    val albumImage: ImageView by view(R.id.album_preview)
    val root: View by view(R.id.album_container)

    fun bind(album: Album) {
        title.text = album.name
        // itemsCount both picks the plural form and fills in the number; the call is skipped when
        // the layout has no photos_count view.
        photosCount?.text = root.resources.getQuantityString(
            R.plurals.PHOTO,
            album.itemsCount,
            album.itemsCount
        )
        menuController.imageDownloader.downloadArtyGeekImage(
            albumImage,
            album.imageName,
            R.drawable.image_placeholder
        )

        // This replaces any earlier listener, so a reused row opens the album it currently shows.
        root.setOnClickListener { menuController.navigationController.goGalleryAlbum(album) }
    }
}
