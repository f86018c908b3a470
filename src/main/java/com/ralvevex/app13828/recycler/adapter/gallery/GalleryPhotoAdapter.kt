/*
 * Shows album files as a photo grid with optional per-item layout params. setItems checks that any
 * size list matches the files one to one, then stores both. It announces the swap as removal of
 * all old rows followed by insertion of the new ones. Each holder gets the gallery template's file
 * layout, the image downloader and an Int click callback.
 */
package com.ralvevex.app13828.recycler.adapter.gallery

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13828.recycler.holder.gallery.GalleryPhotoHolder

class GalleryPhotoAdapter(private val menuController: MenuController,
                          private val onItemClickListener: (Int) -> Unit) :
        RecyclerView.Adapter<GalleryPhotoHolder>() {

    private val albumFiles: MutableList<AlbumFile> = mutableListOf()
    /**
     * Null means no sizes are given. When present, the list is index-aligned with albumFiles,
     * which validateItemsSizes enforces.
     */
    private var itemSizes: List<ViewGroup.LayoutParams>? = null

    override fun getItemCount(): Int = albumFiles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryPhotoHolder {
        return GalleryPhotoHolder(LayoutInflater.from(parent.context)
                .inflate(menuController.galleryTemplate.getFileLayoutId(), parent, false),
                menuController.imageDownloader, onItemClickListener)
    }

    override fun onBindViewHolder(holder: GalleryPhotoHolder, position: Int) {
        // With null sizes, the holder receives null for every position.
        holder.bind(albumFiles[position], itemSizes?.get(position))
    }

    /**
     * Converts the file's Int id to the Long that RecyclerView uses for item ids.
     */
    override fun getItemId(position: Int): Long = albumFiles[position].id.toLong()

    fun setItems(albumFiles: List<AlbumFile>, itemSizes: List<ViewGroup.LayoutParams>?) {
        // Validation runs before any state changes, so a mismatched size list throws and leaves
        // the old files and sizes in place.
        validateItemsSizes(albumFiles, itemSizes)
        this.itemSizes = itemSizes
        // The old count must be read before clearing. For example, replacing 12 files with 5
        // notifies removal of rows 0 to 11, then insertion of rows 0 to 4.
        val oldItemsSize = this.albumFiles.size
        this.albumFiles.clear()
        this.albumFiles.addAll(albumFiles)
        notifyItemRangeRemoved(0, oldItemsSize)
        notifyItemRangeInserted(0, albumFiles.size)
    }

    private fun validateItemsSizes(newAlbumFiles: List<AlbumFile>, itemSizes: List<ViewGroup.LayoutParams>?) {
        itemSizes?.let {
            if (newAlbumFiles.size != it.size) {
                throw IllegalArgumentException("itemSizes.size=${it.size} must be the same as albumFiles.size=${newAlbumFiles.size}")
            }
        }
    }
}
