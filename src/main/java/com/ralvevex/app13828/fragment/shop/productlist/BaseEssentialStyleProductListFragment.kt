/*
 * Supplies the shared toolbar, status bar and two-column grid setup for the essential-style
 * product list screens. Subclasses add their own layout resource.
 */
package com.ralvevex.app13828.fragment.shop.productlist

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.initEssentialStyleToolbarAndStatusBar

abstract class BaseEssentialStyleProductListFragment : BaseProductListFragment() {

    private val statusBar: View by view(R.id.statusBar)

    override val menuLayoutId = R.menu.menu_blueberry_product_list

    /**
     * Two columns per row. The same instance is handed to the base class through
     * childLayoutManager and is queried for the scroll position, so both use one layout.
     */
    private val layoutManager: GridLayoutManager by lazy { GridLayoutManager(context, 2) }

    override val childLayoutManager: GridLayoutManager = layoutManager

    override fun findLastCompletelyVisibleItemPosition(): Int {
        return layoutManager.findLastVisibleItemPosition()
    }

    override fun initToolbar() {
        // The status bar view is styled together with the toolbar.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }
}
