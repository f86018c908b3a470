/*
 * Shows an album's files in a two-column grid on top of BaseGalleryFilesFragment, with violet
 * toolbar and status bar styling. It overrides styleRecyclerView to make the list transparent, add
 * spacing around items and hide the scrollbar. It also supplies its own layout resource.
 */
package com.ralvevex.app13828.fragment.gallery.items

import android.graphics.Color
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.gallery.Album
import com.ralvevex.app13828.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13828.recycler.decoration.SpaceBeforeItemsDecoration
import com.ralvevex.app13828.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13828.view.RecyclerViewWithEmptyPlaceholder

class VioletGalleryFilesFragment : BaseGalleryFilesFragment() {

    companion object {

        private const val SPAN_COUNT = 2

        @JvmStatic
        fun newInstance(album: Album?): VioletGalleryFilesFragment {
            val fragment = VioletGalleryFilesFragment()
            fragment.arguments = fragment.getArgumentsBundle(album)
            return fragment
        }
    }

    override fun initToolbar() {
        menuController.initVioletToolbarAndStatusBar(toolbar, statusBar)
    }

    /**
     * The spacing is item_file_violet_card_margin in pixels, truncated to Int so 12.75 becomes 12.
     * The same value is used for both the before and the after decoration.
     */
    override fun styleRecyclerView(recycler: RecyclerViewWithEmptyPlaceholder) {
        with(recycler) {
            setBackgroundColor(Color.TRANSPARENT)
            addItemDecoration(SpaceBeforeItemsDecoration(resources.getDimension(R.dimen.item_file_violet_card_margin).toInt()))
            addItemDecoration(SpaceAfterItemsDecoration(resources.getDimension(R.dimen.item_file_violet_card_margin).toInt()))
            isVerticalScrollBarEnabled = false
        }
    }

    /**
     * Two columns here, against three in the Blueberry and Substance variants.
     */
    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(this.context, SPAN_COUNT)
    }

    override fun getLayoutIdRes(): Int = R.layout.fragment_gallery_items_violet
}
