/*
 * Holds a growing list of albums for a gallery view. updateList either replaces the list or
 * appends a page to it, then forces a full rebind. Each row is inflated from the gallery
 * template's item layout and bound by a holder that also gets the menu controller.
 */
package com.ralvevex.app13828.recycler.adapter.gallery

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.gallery.Album
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13828.recycler.holder.gallery.GalleryAlbumViewHolder
import com.ralvevex.app13828.util.extension.isEmptyOrNullCollection

class GalleryAlbumAdapter(private val menuController: MenuController) : RecyclerView.Adapter<GalleryAlbumViewHolder>() {

    /**
     * Captured once at construction, so a later change to the controller's gallery template does
     * not change the layout inflated here.
     */
    private val galleryTemplate: AbstractGalleryTemplate = menuController.galleryTemplate
    private val items: MutableList<Album> = mutableListOf()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryAlbumViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(galleryTemplate.getGalleryItemRes(), parent, false)
        return GalleryAlbumViewHolder(v, menuController)
    }

    override fun onBindViewHolder(holder: GalleryAlbumViewHolder, position: Int) {
        holder.bind(items[position])
    }

    fun updateList(albums: List<Album>, pagination: Boolean): MutableList<Album> {
        // Without pagination the old albums are dropped first. With pagination the page is
        // appended, so 20 held albums plus a page of 20 gives 40.
        if (!pagination) {
            items.clear()
        }
        items.addAll(albums)
        notifyDataSetChanged()

        // Returns the adapter's own backing list rather than a copy, so the caller sees every
        // album held so far.
        return items
    }

    fun isEmpty(): Boolean = items.isEmptyOrNullCollection()

}
