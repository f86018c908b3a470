/*
 * Blueberry-styled version of the shop category list. It supplies its own layout and cart menu.
 * After the base setup it styles the toolbar and the status bar, and it sets the toolbar title
 * each time the screen resumes.
 */
package com.ralvevex.app13828.fragment.shop.category

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.shop.ShopCategoryModel
import com.ralvevex.app13828.util.initEssentialStyleToolbarAndStatusBar

import timber.log.Timber

class BlueberryShopCategoriesFragment : BaseShopCategoriesFragment() {
    override val layoutId: Int = R.layout.fragment_shop_categories_blueberry

    override val menuLayoutId: Int = R.menu.menu_blueberry_cart

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(parentCategory: ShopCategoryModel? = null): BlueberryShopCategoriesFragment {
            val fragment = BlueberryShopCategoriesFragment()
            fragment.arguments = fragment.getArgumentsBundle(parentCategory)
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, so menuController and the arguments are already set.
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // The title is set on every resume, so it follows toolbarTitle's fallback order each time.
        requireView().findViewById<Toolbar>(R.id.toolbar).title = toolbarTitle()
    }
}
