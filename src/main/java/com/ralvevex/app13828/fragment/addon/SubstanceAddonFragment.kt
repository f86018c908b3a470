/*
 * Specialises the shared addon screen with its own layout, placeholder drawable and a custom
 * toolbar view that replaces the base toolbar handling. The base class calls these overrides;
 * newInstance stores the page id in arguments under the base class's key.
 */
package com.ralvevex.app13828.fragment.addon

import android.os.Bundle
import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.view.substance.SubstanceToolbarLayout
import kotlin.jvm.JvmStatic

class SubstanceAddonFragment : BaseAddonFragment() {

    companion object {
        @JvmStatic
        fun newInstance(pageId: Int): SubstanceAddonFragment {
            val fragment = SubstanceAddonFragment()
            val args = Bundle().apply {
                putInt(PAGE_ID_EXTRA, pageId)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun getDefaultImage(): Int = R.drawable.ic_substance_placeholder

    override fun getLayoutRes() = R.layout.fragment_addon_substance

    override fun initToolbar() {
        // Hands the menu controller, the custom toolbar view and the inherited toolbar to a shared
        // helper that wires them together.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

}
