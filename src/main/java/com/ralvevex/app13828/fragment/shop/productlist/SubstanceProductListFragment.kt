/*
 * Substance-style product list. It uses a single-column vertical list, a SubstanceToolbarLayout
 * that carries the title, and its own options menu. During toolbar setup the category name is set
 * as the title before the toolbar is wired, and onCreate turns on the options menu.
 */
package com.ralvevex.app13828.fragment.shop.productlist

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.shop.ShopCategoryModel
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.view.substance.SubstanceToolbarLayout
import kotlin.jvm.JvmStatic

class SubstanceProductListFragment : BaseProductListFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override val menuLayoutId: Int = R.menu.menu_substance_product_list

    /**
     * Lazy, and reached only through the childLayoutManager getter, so it is built when the base
     * class first asks for it rather than at construction.
     */
    private val layoutManager by lazy { LinearLayoutManager(context) }

    override val childLayoutManager: RecyclerView.LayoutManager
        get() = layoutManager

    override fun findLastCompletelyVisibleItemPosition(): Int {
        // Counts only rows that are fully on screen.
        return layoutManager.findLastCompletelyVisibleItemPosition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the fragment's menu items are not offered to the host's options menu.
        setHasOptionsMenu(true)
    }

    override fun initToolbar() {
        // shopCategory must already be readable from the arguments when this runs.
        setTitle(shopCategory.name)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    public override fun setTitle(title: String) {
        // The title goes to substanceToolbar, not to the plain toolbar.
        substanceToolbar.setTitle(title)
    }

    companion object {

        @JvmStatic
        fun newInstance(category: ShopCategoryModel): SubstanceProductListFragment {
            val fragment = SubstanceProductListFragment()
            fragment.arguments = fragment.getCategoryArgumentsBundle(category)
            return fragment
        }
    }

    override val layoutResId = R.layout.fragment_product_list_substance
}
