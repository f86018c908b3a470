/*
 * Violet-styled product list built on the essential-style grid. It adds item spacing, a no-results
 * message that names the category, and an items-found label that shows only while a filtered list
 * is displayed. Loading is shown as soon as the view exists. Later state changes pass through
 * syncUiWithCurrentState, which refreshes the label.
 */
package com.ralvevex.app13828.fragment.shop.productlist

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.shop.ShopCategoryModel
import com.ralvevex.app13828.recycler.decoration.VioletProductListSpacesItemDecoration
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf
import kotlin.jvm.JvmStatic

class VioletProductListFragment : BaseEssentialStyleProductListFragment() {

    companion object {

        @JvmStatic
        fun newInstance(category: ShopCategoryModel): VioletProductListFragment {
            val fragment = VioletProductListFragment()
            fragment.arguments = fragment.getCategoryArgumentsBundle(category)
            return fragment
        }
    }

    private val noResultsMessageView: TextView by view(R.id.no_results_found_message_view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The three dimensions are truncated to whole pixels. The trailing 2 equals the grid
        // column count set in the base class.
        recyclerView.addItemDecoration(VioletProductListSpacesItemDecoration(
                resources.getDimension(R.dimen.violet_product_padding).toInt(),
                resources.getDimension(R.dimen.violet_product_padding_top_bottom).toInt(),
                resources.getDimension(R.dimen.violet_product_padding_rigth_left).toInt(),
                2
        ))
        // Filled once, when the view is created, from the current category name.
        noResultsMessageView.text = getString(R.string.SHOP_SEARCH_FAILED_PATTERN, shopCategory.name)
        // Loading starts immediately, before any result has arrived.
        showLoading()
    }

    override fun syncUiWithCurrentState(uiState: UiState) {
        super.syncUiWithCurrentState(uiState)
        // view!! throws if there is no view, so this must only run while the fragment's view
        // exists.
        val itemsFoundLabel = view!!.findViewById<TextView>(R.id.itemsFoundLabel)
        // Hidden for every other state.
        itemsFoundLabel.visibleIf(uiState == UiState.SHOW_FILTERED_LIST)
        // getItemCount drives both the plural form and the number shown. For example, a count of 1
        // picks the singular form. The text is updated even when the label is hidden.
        itemsFoundLabel.text = itemsFoundLabel.resources.getQuantityString(R.plurals.ITEM_FOUND, getItemCount(), getItemCount())
    }

    override val layoutResId = R.layout.fragment_product_list_violet
}
