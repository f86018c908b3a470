/*
 * Blueberry-styled product list that takes all its behaviour from the essential-style base and
 * sets only its own layout resource.
 */
package com.ralvevex.app13828.fragment.shop.productlist

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.shop.ShopCategoryModel
import kotlin.jvm.JvmStatic

class BlueberryProductListFragment : BaseEssentialStyleProductListFragment() {

    companion object {

        @JvmStatic
        fun newInstance(category: ShopCategoryModel): BlueberryProductListFragment {
            val fragment = BlueberryProductListFragment()
            // The category travels in the arguments bundle, which Android restores when the
            // fragment is recreated, so instances should come from this factory.
            fragment.arguments = fragment.getCategoryArgumentsBundle(category)
            return fragment
        }
    }

    override val layoutResId = R.layout.fragment_product_list_blueberry
}
