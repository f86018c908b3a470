/*
 * Builds the violet-styled ingredients list screen on top of BaseIngredientsListFragment. It
 * supplies its layout and reuses the blueberry cart menu. It turns off item decoration and renders
 * the free-item counter from an HTML-formatted string. Once the view exists, it styles the toolbar
 * and status bar in the violet manner and tints the add-to-cart button with the brand colour.
 * Instances come from newInstance, which stores the product in the arguments bundle.
 */
package com.ralvevex.app13828.fragment.shop.subproduct

import android.os.Bundle
import android.text.Html
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.util.colorizeButtons
import com.ralvevex.app13828.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13828.util.extension.android.view

import kotlin.jvm.JvmStatic

class VioletIngredientsListFragment : BaseIngredientsListFragment() {

    private val statusBar: View by view(R.id.status_bar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    companion object {

        @JvmStatic
        fun newInstance(product: ProductModel): VioletIngredientsListFragment {
            return VioletIngredientsListFragment().apply {
                arguments = getArgumentsBundle(product)
            }
        }
    }

    override val layoutId: Int get() = R.layout.fragment_ingredients_list_fragment_violet

    /**
     * Points at the same menu resource as the blueberry style rather than a violet-specific one.
     */
    override val menuLayoutId: Int get() = R.menu.menu_blueberry_cart

    // No decoration between ingredient items in this style
    override fun createIngredientItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun getFreeCounterText(count: Int): CharSequence {
        // Substitutes count into the violet counter string resource and then parses its HTML
        // markup into styled text. For example, count 2 fills the format argument with 2 before
        // parsing.
        return Html.fromHtml(getString(R.string.SUB_PRODUCT_FREE_COUNTER_VIOLET, count))
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.brandColor,addToCartBtn)
    }
}
