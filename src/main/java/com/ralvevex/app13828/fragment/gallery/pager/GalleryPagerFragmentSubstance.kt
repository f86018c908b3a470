/*
 * A pager that keeps all of BaseGalleryPagerFragment's behaviour and only supplies the shared
 * pager layout. newInstance stores the items and start position as arguments through
 * createArguments.
 */
package com.ralvevex.app13828.fragment.gallery.pager

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile

class GalleryPagerFragmentSubstance : BaseGalleryPagerFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_gallery_item_pager

    companion object {
        @JvmStatic
        fun newInstance(items: List<AlbumFile>, pos: Int): GalleryPagerFragmentSubstance {
            return GalleryPagerFragmentSubstance().apply {
                arguments = BaseGalleryPagerFragment.createArguments(items, pos)
            }
        }
    }
}
