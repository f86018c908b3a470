/*
 * A gallery pager with its own violet layout, whose action bar setup is only a close button that
 * navigates back. newInstance builds the fragment's arguments through createArguments, like the
 * other pagers.
 */
package com.ralvevex.app13828.fragment.gallery.pager

import android.view.View
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13828.util.extension.android.view

class GalleryPagerFragmentViolet : BaseGalleryPagerFragment() {

    private val closeBtn by view<View>(R.id.closeButton)

    /**
     * Replaces the base action bar setup without calling super. The close button's only action is
     * going back through the navigation controller.
     */
    override fun initActionBar() {
        closeBtn.setOnClickListener { menuController.navigationController.goBack() }
    }

    override fun getLayoutId(): Int = R.layout.fragment_gallery_item_pager_violet

    companion object {
        @JvmStatic
        fun newInstance(items: List<AlbumFile>, pos: Int): GalleryPagerFragmentViolet {
            return GalleryPagerFragmentViolet().apply {
                arguments = BaseGalleryPagerFragment.createArguments(items, pos)
            }
        }
    }
}
