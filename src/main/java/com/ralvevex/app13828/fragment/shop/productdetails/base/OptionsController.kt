/*
 * Lays out a product's option choices as a grid and keeps the product's picked dimension in step
 * with the adapter's selection. An adapter data observer copies the selected dimension into the
 * product on every full change. Layout waits for the RecyclerView's pre-draw, when its width is
 * known. The span count is that width divided by the measured width of an off-screen text item.
 * Titles take a full row, colour options one span, and text options as many spans as their
 * measured text needs, capped at one row.
 */
package com.ralvevex.app13828.fragment.shop.productdetails.base

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.shop.productdetails.optionslist.ProductOptionsAdapter
import com.ralvevex.app13828.model.shop.productdetails.OptionsTable
import com.ralvevex.app13828.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13828.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13828.model.shop.productdetails.option.Option
import com.ralvevex.app13828.util.extension.android.doOnPreDraw

import kotlin.math.floor

class OptionsController(private val productModel: BaseProductModel,
                        private val productOptionsRv: RecyclerView,
                        menuController: MenuController) {

    /**
     * Reads productOptionsAdapter, which is declared below; this works because the observer is
     * only registered in init, after both fields exist.
     */
    private val pickedDimensionObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            productModel.setPickedDimension(productOptionsAdapter.selectedDimension)
        }
    }
    /**
     * Throws if the product has no dimensions.
     */
    private val productOptionsAdapter = ProductOptionsAdapter(
            OptionsTable(productModel.dimensions!!), menuController)

    // Off-screen text item used only to measure the width of text options
    private val dummyTextItem: TextView = productOptionsAdapter
            .createTextOptionView(productOptionsRv.parent as ViewGroup)

    private val maxSpanCount: Int
        get() = (productOptionsRv.layoutManager as GridLayoutManager).spanCount

    /**
     * Pixel width of one grid column; for example, 1080 px over 6 spans gives 180.
     */
    private val spanWidth: Float
        get() = productOptionsRv.width * 1.0f / maxSpanCount

    /**
     * Measures whatever text dummyTextItem currently holds, so callers set its text first; the
     * result includes left and right margins.
     */
    private val itemWidth: Int
        get() {
            dummyTextItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val params = dummyTextItem.layoutParams as ViewGroup.MarginLayoutParams
            val margins = params.leftMargin + params.rightMargin
            return margins + dummyTextItem.measuredWidth
        }

    val selectedDimension: Dimension
        get() = productOptionsAdapter.selectedDimension

    val hasUnselectedOption: Boolean
        get() = productOptionsAdapter.hasUnselectedOption

    init {
        productOptionsAdapter.registerAdapterDataObserver(pickedDimensionObserver)
        productOptionsRv.doOnPreDraw { view ->
            view.layoutManager = createOptionsLayoutManager(productOptionsRv)
            view.adapter = productOptionsAdapter
        }
    }

    private fun createOptionsLayoutManager(view: ViewGroup): GridLayoutManager {
        // Uses the dummy item's current text; for example, a 1080 px list and a 200 px item give 5
        // spans.
        val spanCount = view.width / itemWidth
        productOptionsAdapter.setMaxSpanCount(spanCount)
        return GridLayoutManager(view.context, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val itemViewType = productOptionsAdapter.getItemViewType(position)
                    return when (itemViewType) {
                        ProductOptionsAdapter.TITLE -> maxSpanCount
                        ProductOptionsAdapter.OPTION_TEXT -> calculateSpanSizeForText(position)
                        ProductOptionsAdapter.OPTION_COLOR -> 1
                        else -> throw IllegalStateException("Unexpected item type=" + itemViewType)
                    }
                }
            }
        }
    }

    private fun calculateSpanSizeForText(position: Int): Int {
        val item: Option? = productOptionsAdapter.getItem(position)
        dummyTextItem.text = item?.value
        // Always adds one span; for example, a 250 px item with 180 px spans gives floor(1.39) + 1
        // = 2, capped at maxSpanCount.
        return minOf(floor(itemWidth.toDouble() / spanWidth).toInt() + 1, maxSpanCount)
    }
}
