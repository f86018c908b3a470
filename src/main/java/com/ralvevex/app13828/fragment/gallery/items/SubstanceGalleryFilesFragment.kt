/*
 * Shows an album's files in a regular three-column grid on top of BaseGalleryFilesFragment. It
 * supplies its own substance toolbar setup and layout resource and does not override getItemSizes.
 */
package com.ralvevex.app13828.fragment.gallery.items

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.gallery.Album
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.view.RecyclerViewWithEmptyPlaceholder
import com.ralvevex.app13828.view.substance.SubstanceToolbarLayout

class SubstanceGalleryFilesFragment : BaseGalleryFilesFragment() {

    companion object {

        private const val SPAN_COUNT = 3

        @JvmStatic
        fun newInstance(album: Album?): SubstanceGalleryFilesFragment {
            val fragment = SubstanceGalleryFilesFragment()
            fragment.arguments = fragment.getArgumentsBundle(album)
            return fragment
        }
    }

    /**
     * Looked up by the id substance_toolbar through the view delegate, then passed with the plain
     * toolbar to initSubstanceToolbar.
     */
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun initToolbar() {
        menuController.initSubstanceToolbar(substanceToolbar, toolbar)
    }

    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager {
        // All cells share a fixed grid, unlike the staggered heights in the Blueberry variant.
        return GridLayoutManager(this.context, SPAN_COUNT)
    }

    override fun getLayoutIdRes(): Int = R.layout.fragment_gallery_items_substance
}
