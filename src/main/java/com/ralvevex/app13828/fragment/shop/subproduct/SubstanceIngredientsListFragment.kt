/*
 * Builds the substance-styled ingredients list screen on top of BaseIngredientsListFragment. It
 * supplies its own layout and cart menu and writes the title into a custom SubstanceToolbarLayout
 * rather than the Toolbar. It opts into the options menu in onCreate. Once the view exists, it
 * wires the substance toolbar to the Toolbar and gives the add-to-cart button a gradient
 * background. Instances come from newInstance, which stores the product in the arguments bundle.
 */
package com.ralvevex.app13828.fragment.shop.subproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.stylefactory.substanceButtonBg
import com.ralvevex.app13828.view.substance.SubstanceToolbarLayout

import kotlin.jvm.JvmStatic

class SubstanceIngredientsListFragment : BaseIngredientsListFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    companion object {
        @JvmStatic
        fun newInstance(product: ProductModel): SubstanceIngredientsListFragment {
            return SubstanceIngredientsListFragment().apply {
                arguments = getArgumentsBundle(product)
            }
        }
    }

    override val layoutId: Int get() = R.layout.fragment_ingredients_list_fragment_substance

    override val menuLayoutId: Int get() = R.menu.menu_substance_cart

    override fun setToolbarTitle(title: String) {
        // The title goes to the custom layout, not to toolbar.title as in the other styles.
        substanceToolbar.setTitle(title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tells the framework this fragment contributes options menu items, so its menu callbacks
        // get invoked.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // The background is replaced with a drawable built from the brand gradient instead of
        // being tinted with a single brand colour.
        addToCartBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }
}
