/*
 * Binds one sub-component row of a product, whose quantity picker edits that component's free and
 * paid selection counts. bind stores the component, shows its name and picture, wires the picker
 * and then the price area. Whether a change counts as free depends on the whole product: free
 * slots remain while its free allowance exceeds the free counts summed over all its components. So
 * rows share state through the product's component list, and an UpdateFreeCounterEvent is posted
 * after each picker change.
 */
package com.ralvevex.app13828.recycler.holder.shop

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.eventbus.shop.UpdateFreeCounterEvent
import com.ralvevex.app13828.model.shop.productdetails.component.Component
import com.ralvevex.app13828.model.shop.productdetails.component.productPicture
import com.ralvevex.app13828.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.util.formatPrice
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.view.PositiveNumberPicker

import org.greenrobot.eventbus.EventBus

class SubProductViewHolder(root: View, private val product: ProductModel, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    /**
     * Set by bind, and every other method reads it, so none of them may run before the first bind.
     */
    private lateinit var subProduct: Component

    private val subProductFreeColor = ContextCompat.getColor(root.context, R.color.color_subproduct_free)
    private val subProductPriceColor = ContextCompat.getColor(root.context, R.color.text_dark_blue_grey)

    private val photoView: ImageView = root.findViewById(R.id.subproduct_photo)
    private val titleView: TextView = root.findViewById(R.id.subproduct_title)
    private val priceView: TextView = root.findViewById(R.id.subproduct_price)
    private val quantityView: PositiveNumberPicker = root.findViewById(R.id.quantity_picker)
    /**
     * Nullable because some layouts have no free label; updateFreeItemsViews shows the free state
     * with this label when it exists, or by recolouring the price text when it doesn't.
     */
    private val freeLabel: View? = root.findViewById(R.id.freeLabel)

    fun bind(model: Component) {
        subProduct = model
        titleView.text = model.productName
        menuController.imageDownloader.downloadArtyGeekImage(photoView, model.productPicture())
        updateQuantityViews()
        priceView.visibleIf(!menuController.appConfigStorage.appSettings.isPricesHidden) {
            updateFreeItemsViews()
        }
    }

    private fun updateQuantityViews() {
        quantityView.apply {
            // A null componentQuantity leaves the picker's current maxNumber unchanged.
            subProduct.componentQuantity?.let { maxNumber = it }
            // Each change first updates this component's counts, then posts the event on the
            // default EventBus.
            onCounterChange = { difference ->
                setSelectedQuantity(difference)
                EventBus.getDefault().post(UpdateFreeCounterEvent())
            }
            counter = subProduct.totalQuantity()
        }
    }

    private fun updateFreeItemsViews() {
        if (freeLabel != null) {
            freeLabel.visibleIf(isUpdateFreeCounter())
            priceView.text = makePrice()
        } else {
            priceView.apply {
                setTextColor(if (isUpdateFreeCounter()) subProductFreeColor else subProductPriceColor)
                text = if (isUpdateFreeCounter()) context.getString(R.string.FREE) else makePrice()
            }
        }
    }

    private fun makePrice(): String {
        val currency = menuController.currency
        return formatPrice(currency, subProduct)
    }

    // The picker reports +1 on increase and -1 on decrease
    private fun setSelectedQuantity(difference: Int) {
        when (difference) {
            1 -> incrementSelectedItemsCount()
            -1 -> decrementSelectedItemsCount()
        }
    }

    private fun incrementSelectedItemsCount() {
        // While the product still has free slots, an added item counts as free; otherwise it
        // counts as paid.
        if (isUpdateFreeCounter()) {
            subProduct.selectedFreeCount++
        } else {
            subProduct.selectedNotFreeCount++
        }
    }

    private fun decrementSelectedItemsCount() {
        // Removal takes from the matching counter first and falls back to the other one. For
        // example, with free slots left, selectedFreeCount 0 and selectedNotFreeCount 2, a
        // decrement leaves 0 and 1.
        if (isUpdateFreeCounter()) {
            if (subProduct.selectedFreeCount > 0) {
                subProduct.selectedFreeCount--
            } else {
                subProduct.selectedNotFreeCount--
            }
        } else {
            if (subProduct.selectedNotFreeCount > 0) {
                subProduct.selectedNotFreeCount--
            } else {
                subProduct.selectedFreeCount--
            }
        }
    }

    private fun isUpdateFreeCounter(): Boolean {
        // With 3 free components allowed and free picks of 1 and 2 across the components, the sum
        // is 3, so this returns false and the next pick is paid.
        return product.numberOfFreeComponents > product.components.map { it.selectedFreeCount }.sum()
    }

}
