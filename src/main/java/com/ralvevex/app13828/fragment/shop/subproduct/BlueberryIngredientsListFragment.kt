/*
 * Builds the blueberry-styled ingredients list screen on top of BaseIngredientsListFragment. It
 * supplies the layout and cart menu resources and sends the title to a plain Toolbar. Once the
 * view exists, it styles the toolbar and status bar and tints the add-to-cart button with the
 * brand colour from menuController. Instances come from newInstance, which packs the product into
 * the arguments bundle.
 */
package com.ralvevex.app13828.fragment.shop.subproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.util.colorizeButtons
import com.ralvevex.app13828.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13828.util.extension.android.view

import kotlin.jvm.JvmStatic

class BlueberryIngredientsListFragment : BaseIngredientsListFragment() {

    private val statusBar: View by view(R.id.status_bar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    companion object {

        // Simple class name, kept as a ready-made tag string for this fragment.
        val TAG = BlueberryIngredientsListFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(product: ProductModel): BlueberryIngredientsListFragment {
            return BlueberryIngredientsListFragment().apply {
                arguments = getArgumentsBundle(product)
            }
        }
    }

    override val layoutId: Int get() = R.layout.fragment_ingredients_list_fragment_blueberry

    override val menuLayoutId: Int get() = R.menu.menu_blueberry_cart

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Styling runs after super.onViewCreated, so it follows the base class's own view setup.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.brandColor, addToCartBtn)
    }
}
