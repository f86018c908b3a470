/*
 * Gallery albums screen that uses the violet layout, sets up the toolbar together with a status
 * bar view, and adds spacing before the recycler items.
 */
package com.ralvevex.app13828.fragment.gallery.albums

import android.os.Bundle
import android.view.View

import com.ralvevex.app13828.R
import com.ralvevex.app13828.recycler.decoration.SpaceBeforeItemsDecoration
import com.ralvevex.app13828.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13828.util.extension.android.view

import kotlin.jvm.JvmStatic

class VioletGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    companion object {

        @JvmStatic
        fun newInstance() = VioletGalleryAlbumsFragment()
    }

    private val statusBar: View by view(R.id.statusBar)

    override fun getLayoutId(): Int = R.layout.fragment_gallery_albums_violet

    override fun initToolbar() {
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // toInt truncates the pixel size, so a 12.7 px margin becomes 12 px of space.
        val cardMarginPx = resources.getDimension(R.dimen.item_album_violet_card_margin).toInt()
        recycler.addItemDecoration(SpaceBeforeItemsDecoration(cardMarginPx))
    }
}
