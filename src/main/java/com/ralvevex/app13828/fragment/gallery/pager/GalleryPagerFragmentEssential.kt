/*
 * Adds nothing to BaseGalleryPagerFragment except the shared pager layout. newInstance puts the
 * items and the start position into the fragment's arguments through createArguments.
 */
package com.ralvevex.app13828.fragment.gallery.pager

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile

class GalleryPagerFragmentEssential : BaseGalleryPagerFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_gallery_item_pager

    companion object {
        @JvmStatic
        fun newInstance(items: List<AlbumFile>, pos: Int): GalleryPagerFragmentEssential {
            return GalleryPagerFragmentEssential().apply {
                arguments = BaseGalleryPagerFragment.createArguments(items, pos)
            }
        }
    }
}
