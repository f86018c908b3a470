/*
 * Shows an album's files in a three-column vertical staggered grid on top of
 * BaseGalleryFilesFragment. It supplies the toolbar setup, the layout manager and the layout
 * resource. It also supplies the per-item sizes, which are cached in itemSizes and grown or
 * rebuilt through the presenter's generateStaggeredItemSizes on each getItemSizes call, with every
 * item exactly one column wide.
 */
package com.ralvevex.app13828.fragment.gallery.items

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.gallery.Album
import com.ralvevex.app13828.util.extension.android.getScreenWidth
import com.ralvevex.app13828.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13828.view.RecyclerViewWithEmptyPlaceholder

class BlueberryGalleryFilesFragment : BaseGalleryFilesFragment() {

    companion object {

        private const val SPAN_COUNT = 3

        @JvmStatic
        fun newInstance(album: Album?): BlueberryGalleryFilesFragment {
            val fragment = BlueberryGalleryFilesFragment()
            fragment.arguments = fragment.getArgumentsBundle(album)
            return fragment
        }
    }

    /**
     * Computed once on first use as screen width divided by SPAN_COUNT, so 1080 / 3 gives 360 and
     * any remainder is dropped. It needs an attached activity, since activity!! throws otherwise.
     */
    private val itemWidth: Int by lazy {
        activity!!.getScreenWidth() / SPAN_COUNT
    }

    private val itemSizes: MutableList<ViewGroup.LayoutParams> = mutableListOf()

    override fun initToolbar() {
        menuController.initEssentialStyleToolbarAndStatusBar(toolbar, statusBar)
    }

    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager {
        return StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL)
    }

    /**
     * With 10 cached sizes and 15 files, 5 new sizes are appended. With 4 files the cache is
     * cleared and 4 are generated. The cached list itself is returned.
     */
    override fun getItemSizes(): List<ViewGroup.LayoutParams> {
        // Start over when there are fewer files than cached sizes, then generate sizes for the new files only
        if ((albumFiles.size - itemSizes.size) < 0) itemSizes.clear()
        itemSizes.addAll(presenter.generateStaggeredItemSizes(resources,
                albumFiles.size - itemSizes.size, itemWidth))
        return itemSizes
    }

    override fun getLayoutIdRes(): Int = R.layout.fragment_gallery_items_blueberry
}
