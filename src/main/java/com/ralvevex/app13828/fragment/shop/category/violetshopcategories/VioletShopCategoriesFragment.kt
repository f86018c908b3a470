/*
 * Shows shop categories with the violet toolbar and status bar styling. The layout, menu and
 * arguments are handled through the base fragment's overridden ids and the bundle built in
 * newInstance.
 */
package com.ralvevex.app13828.fragment.shop.category.violetshopcategories

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13828.R
import com.ralvevex.app13828.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13828.model.shop.ShopCategoryModel
import com.ralvevex.app13828.util.initVioletToolbarAndStatusBar
import timber.log.Timber

class VioletShopCategoriesFragment : BaseShopCategoriesFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The toolbar and status bar are set up once per view, and the title is applied later in
        // onResume.
        initVioletToolbarAndStatusBar(
                menuController,
                requireView().findViewById(R.id.toolbar) as Toolbar,
                requireView().findViewById(R.id.statusBar))
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Reapplied on each resume, so the title comes back whenever the fragment returns to the
        // foreground.
        requireView().findViewById<Toolbar>(R.id.toolbar).title = toolbarTitle()
    }

    override val layoutId: Int get() = R.layout.fragment_shop_categories_violet

    override val menuLayoutId: Int get() = R.menu.menu_blueberry_cart

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(parentCategory: ShopCategoryModel? = null): VioletShopCategoriesFragment {
            val fragment = VioletShopCategoriesFragment()
            fragment.arguments = fragment.getArgumentsBundle(parentCategory)
            return fragment
        }
    }
}
