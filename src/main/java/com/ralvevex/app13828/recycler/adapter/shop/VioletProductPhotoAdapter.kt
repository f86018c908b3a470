package com.ralvevex.app13828.recycler.adapter.shop

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.file.geekFile.GeekFile
import com.ralvevex.app13828.model.file.geekFile.isVideoFile
import com.ralvevex.app13828.util.extension.android.inflate
import com.ralvevex.app13828.util.extension.android.visibleIf
import kotlinx.android.synthetic.main.item_violet_product_photo.view.*

class VioletProductPhotoAdapter(context: Context, val menuController: MenuController) : ArrayAdapter<GeekFile>(context, 0) {

    // Holders of views, keyed by the position they were last bound to
    private val viewHolders: MutableMap<Int, ViewHolder> = mutableMapOf()

    // A recycled view reuses the holder kept in its tag; each holder is recorded
    // in viewHolders under the position it was last bound to.
    override fun getView(position: Int, contentView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        val viewHolder: ViewHolder
        if (contentView != null) {
            viewHolder = contentView.tag as ViewHolder
        } else {
            val newContentView = parent.inflate(R.layout.item_violet_product_photo)
            viewHolder = ViewHolder(newContentView, menuController)
            newContentView.tag = viewHolder
        }
        viewHolders.values.remove(viewHolder)
        viewHolders[position] = viewHolder
        // A null item skips binding, so the view keeps whatever it last showed.
        item?.let { viewHolder.bind(it) }
        return viewHolder.itemView
    }

    // Returns null for any position with no view currently recorded for it.
    fun getView(position: Int): View? = viewHolders[position]?.itemView

    private class ViewHolder(val itemView: View, val menuController: MenuController) {

        /**
         * The play overlay shows only for video files; the image loads either way.
         */
        fun bind(geekFile: GeekFile) = with(itemView) {
            playOverlayView.visibleIf(geekFile.isVideoFile())
            menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
                    geekFile.imageName, R.drawable.ic_violet_big_placeholder, violetProductPhotoIv)
        }
    }
}
