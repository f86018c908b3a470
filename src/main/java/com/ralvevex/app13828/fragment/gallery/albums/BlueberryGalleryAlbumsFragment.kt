/*
 * Blueberry-styled album list. It supplies its own layout and styles the toolbar and the status
 * bar view together through initEssentialStyleToolbarAndStatusBar, using the menu controller set
 * in the base class.
 */
package com.ralvevex.app13828.fragment.gallery.albums

import android.view.View
import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.initEssentialStyleToolbarAndStatusBar

class BlueberryGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    val statusBar: View by view(R.id.statusBar)

    override fun initToolbar() = initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

    override fun getLayoutId() = R.layout.fragment_gallery_albums_blueberry

    companion object {
        @JvmStatic
        fun newInstance(): BlueberryGalleryAlbumsFragment {
            return BlueberryGalleryAlbumsFragment()
        }
    }
}
