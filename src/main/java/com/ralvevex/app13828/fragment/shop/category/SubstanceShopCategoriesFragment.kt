/*
 * Shows shop categories on the substance-styled screen. The base fragment receives the layout,
 * menu and parent category through the overridden ids and the arguments bundle built in
 * newInstance. This class adds a substance toolbar, whose title is set once the view exists.
 */
package com.ralvevex.app13828.fragment.shop.category

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.shop.ShopCategoryModel
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.view.substance.SubstanceToolbarLayout

class SubstanceShopCategoriesFragment : BaseShopCategoriesFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment gets no options-menu callbacks, so the cart menu named by
        // menuLayoutId would not be offered.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(toolbarTitle())
        initSubstanceToolbar(
                menuController,
                requireView().findViewById(R.id.substanceToolbar) as SubstanceToolbarLayout,
                requireView().findViewById(R.id.toolbar) as Toolbar)
    }

    /**
     * Finds the toolbar layout through requireView, so this throws if called before onViewCreated
     * or after the view is destroyed.
     */
    internal fun setToolbarTitle(title: String) {
        requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }

    override val layoutId: Int get() = R.layout.fragment_shop_categories_substance

    override val menuLayoutId: Int get() = R.menu.menu_substance_cart

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(parentCategory: ShopCategoryModel? = null): SubstanceShopCategoriesFragment {
            val fragment = SubstanceShopCategoriesFragment()
            fragment.arguments = fragment.getArgumentsBundle(parentCategory)
            return fragment
        }
    }

}
