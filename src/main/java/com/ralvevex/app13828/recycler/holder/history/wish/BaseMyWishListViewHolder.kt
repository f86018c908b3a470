/*
 * Binds a wish list row with the product image, name and lowest price, and opens product details
 * when the row is tapped. The model from the latest bind is kept so click handlers, including
 * those added by subclasses, act on the current row.
 */
package com.ralvevex.app13828.recycler.holder.history.wish

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.history.WishModel
import com.ralvevex.app13828.model.shop.productdetails.product.productPicture

open class BaseMyWishListViewHolder(root: View,
                                    private val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    private val imageView: ImageView = root.findViewById(R.id.product_image)
    private val titleView: TextView = root.findViewById(R.id.product_title)
    private val priceView: TextView = root.findViewById(R.id.product_price)
    private val productContainer: ConstraintLayout = root.findViewById(R.id.product_container)

    /**
     * Set only in initContent; a click before the first bind would throw because the property is
     * still uninitialized.
     */
    protected lateinit var wishModel: WishModel

    /**
     * The listener is set once and reads wishModel when clicked, so after the holder is rebound it
     * opens the newly bound product.
     */
    init {
        productContainer.setOnClickListener { menuController.navigationController.goProductDetails(wishModel.productId) }
    }

    /**
     * Subclasses override this to add their own setup and call super first so wishModel is set
     * before they use it.
     */
    protected open fun initContent(model: WishModel) {
        wishModel = model

        menuController.imageDownloader.downloadArtyGeekImage(imageView, model.productPicture(), R.drawable.product_default)
        titleView.text = model.name
        initPriceView(model)
    }

    fun bind(model: WishModel) {
        initContent(model)
    }

    private fun initPriceView(model: WishModel) {
        val currency = menuController.currency

        // The price shows only when prices are not hidden, a currency is set and at least one
        // price exists. Otherwise the price text is cleared.
        if (!menuController.appConfigStorage.appSettings.isPricesHidden() && currency != null && model.prices.isNotEmpty()) {
            // The lowest value is chosen, e.g. prices 5 and 3 give 3, shown as "3" followed by the
            // currency code with no space; the non-empty check above means minBy finds an element.
            val minPrice = model.prices.minBy { it.value }
            priceView.text = minPrice!!.value.toString() + currency.code
        } else {
            // Clearing the text keeps a reused row from showing the price of a previous item.
            priceView.text = ""
        }
    }

}
