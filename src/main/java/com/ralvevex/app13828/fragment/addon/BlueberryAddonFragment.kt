/*
 * Supplies the blueberry-styled variant of the add-on screen, with its own layout, placeholder
 * image and a toolbar styled together with a status bar view. Instances come from newInstance,
 * which stores the page id that the base class reads in onViewCreated.
 */
package com.ralvevex.app13828.fragment.addon

import android.os.Bundle
import android.view.View

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.initEssentialStyleToolbarAndStatusBar

class BlueberryAddonFragment : BaseAddonFragment() {

    private val statusBar by view<View>(R.id.status_bar)

    companion object {
        @JvmStatic
        fun newInstance(pageId: Int): BlueberryAddonFragment {
            return BlueberryAddonFragment().apply {
                arguments = Bundle().apply {
                    putInt(PAGE_ID_EXTRA, pageId)
                }
            }
        }
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_addon_blueberry
    }

    override fun getDefaultImage(): Int {
        return R.drawable.ic_blueberry_placeholder
    }
}
