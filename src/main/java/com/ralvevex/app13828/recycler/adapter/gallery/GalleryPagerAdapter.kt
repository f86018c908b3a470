/*
 * Feeds a pager of album files. addAll replaces the whole list and triggers a full rebind. Every
 * page is inflated from one fixed layout into a holder that receives the menu controller plus the
 * zoom and image-loaded callbacks, both of which take a Boolean.
 */
package com.ralvevex.app13828.recycler.adapter.gallery

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13828.recycler.holder.gallery.GalleryPagerViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

class GalleryPagerAdapter(private val menuController: MenuController,
                          private val onImageZoomListener: (Boolean) -> Unit,
                          private val onImageLoadedListener: (Boolean) -> Unit) :
        RecyclerView.Adapter<GalleryPagerViewHolder>() {

    /**
     * Only addAll changes this list.
     */
    private val items: MutableList<AlbumFile> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryPagerViewHolder {
        return GalleryPagerViewHolder(parent.inflate(R.layout.item_gallery_pager),
                menuController, onImageZoomListener, onImageLoadedListener)
    }

    override fun onBindViewHolder(holder: GalleryPagerViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    fun addAll(newItems: List<AlbumFile>) {
        // Clearing first means addAll replaces rather than appends, despite its name. An empty
        // input leaves the pager with no pages.
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }
}
