/*
 * Blueberry-styled variant that supplies its own layout and cart menu, and writes the title on the
 * Toolbar with id toolbar. After the base setup, it hands the toolbar and statusBar views to
 * initEssentialStyleToolbarAndStatusBar together with the menu controller.
 */
package com.ralvevex.app13828.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.shop.productdetails.Description
import com.ralvevex.app13828.util.initEssentialStyleToolbarAndStatusBar

import java.util.ArrayList

class BlueberryAboutProductFragment : BaseAboutProductFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after super.onViewCreated, so the view exists and the title is already set; the
        // layout must contain both ids.
        initEssentialStyleToolbarAndStatusBar(menuController, requireView().findViewById(R.id.toolbar), requireView().findViewById(R.id.statusBar))
    }

    override fun getMenuId(): Int {
        return R.menu.menu_blueberry_cart
    }

    override fun setTitle(title: String) {
        requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(title)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_blueberry_about_product
    }

    companion object {

        @JvmStatic
        fun newInstance(aboutProductModels: List<Description>) =
                BlueberryAboutProductFragment().apply {
                    // Arguments are set before the fragment is attached, as onViewCreated expects;
                    // getArgumentsBundle copies the list once more.
                    arguments = getArgumentsBundle(ArrayList(aboutProductModels))
                }
    }
}
