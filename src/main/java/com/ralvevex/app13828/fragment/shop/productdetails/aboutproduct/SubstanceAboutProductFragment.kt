/*
 * Substance-styled variant that supplies its own layout and cart menu, and writes the title on the
 * Toolbar with id toolbar. After the base setup, it passes the substanceToolbar and toolbar views
 * to initSubstanceToolbar along with the menu controller.
 */
package com.ralvevex.app13828.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.shop.productdetails.Description
import com.ralvevex.app13828.util.initSubstanceToolbar

class SubstanceAboutProductFragment: BaseAboutProductFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Follows super.onViewCreated so requireView() succeeds; the layout must hold both
        // substanceToolbar and toolbar.
        initSubstanceToolbar(menuController, requireView().findViewById(R.id.substanceToolbar), requireView().findViewById(R.id.toolbar))
    }

    override fun getMenuId(): Int {
        return R.menu.menu_substance_cart
    }

    override fun setTitle(title: String) {
        requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(title)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_substance_about_product
    }

    companion object {

        @JvmStatic
        fun newInstance(aboutProductModels: List<Description>): SubstanceAboutProductFragment {
            val aboutProductFragment = SubstanceAboutProductFragment()
            // Must happen before the fragment is attached, since onViewCreated reads the list back
            // from these arguments.
            aboutProductFragment.arguments = aboutProductFragment.getArgumentsBundle(aboutProductModels)
            return aboutProductFragment
        }
    }
}
