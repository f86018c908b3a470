/*
 * Gallery albums screen that inflates the substance layout and sets up its toolbar with
 * initSubstanceToolbar, passing both the substance toolbar view and the inherited toolbar;
 * everything else comes from BaseGalleryAlbumsFragment.
 */
package com.ralvevex.app13828.fragment.gallery.albums

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.view.substance.SubstanceToolbarLayout

import kotlin.jvm.JvmStatic

class SubstanceGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    companion object {

        @JvmStatic
        fun newInstance(): SubstanceGalleryAlbumsFragment {
            return SubstanceGalleryAlbumsFragment()
        }
    }

    val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun getLayoutId(): Int = R.layout.fragment_gallery_albums_substance
}
