/*
 * Product list row with name, prices, an out-of-stock label, a photo and a wish icon drawn at the
 * end of the price text. Views and both wish drawables are resolved once in init. Bind syncs the
 * model with the cart, fills the views, and calls super.bind last for the discount badge. A tap on
 * the row opens product details for the bound id, and a tap on the price posts a
 * WishButtonClickedEvent on the default EventBus.
 */
package com.ralvevex.app13828.recycler.holder.shop.productlist

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13828.model.shop.productdetails.product.productPicture
import com.ralvevex.app13828.recycler.util.getValidCurrency
import com.ralvevex.app13828.recycler.util.showListProductPrices
import com.ralvevex.app13828.util.preventMultipleClick
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.util.extension.android.visibleIf

import org.greenrobot.eventbus.EventBus

class EssentialProductViewHolder(itemView: View, menuController: MenuController) : BaseProductListViewHolder(itemView, menuController) {
    private val productName: TextView
    private val productPrice: TextView
    private val startFromLabel: TextView
    private val oldPrice: TextView
    private val outOfStock: TextView
    private val productPhoto: ImageView
    /**
     * Bind dereferences this with !!, so the pressed wish resource must resolve to a drawable.
     */
    private val wishPressedDrawable: Drawable?
    private var wishDrawable: Drawable? = null
    /**
     * Set on every bind and read by both click handlers, so clicks act on the product from the
     * latest bind.
     */
    private lateinit var model: ProductModel

    init {
        productName = itemView.findViewById(R.id.productName)
        productPrice = itemView.findViewById(R.id.productPrice)
        startFromLabel = itemView.findViewById(R.id.startFromLabel)
        oldPrice = itemView.findViewById(R.id.oldPrice)
        outOfStock = itemView.findViewById(R.id.outOfStock)
        productPhoto = itemView.findViewById(R.id.productPhoto)
        wishPressedDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.ic_wishlist_pressed)
        wishDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.ic_wishlist)
        itemView.findViewById<View>(R.id.productRoot).setOnClickListener { onProductClicked() }
        // The price view carries the wish icon, so a tap on it toggles the wish list
        itemView.findViewById<View>(R.id.productPrice).setOnClickListener { onWishListClicked(it) }
    }

    override fun bind(model: ProductModel) {
        // Runs before the model is stored and read, so any change the cart sync makes to the model
        // is seen by the lines below.
        menuController.productCartManager.synchronizeProductWithCart(model)
        this.model = model
        productName.text = model.name
        val brandColor = menuController.brandColor
        // Only the pressed drawable is tinted, and this happens again on each bind with the
        // current brand colour.
        wishPressedDrawable!!.colorizeDrawable(brandColor)
        val drawable = if (model.isWished) wishPressedDrawable else wishDrawable
        // The relative end slot puts the icon on the right in left-to-right layouts and on the
        // left in right-to-left ones.
        productPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
        // The hidden-prices flag and the currency from getValidCurrency are passed to the shared
        // price helper together with the label, price and old price views.
        showListProductPrices(menuController.appConfigStorage.appSettings.isPricesHidden,
            model,
            getValidCurrency(menuController),
            startFromLabel,
            productPrice,
            oldPrice)
        outOfStock.visibleIf(model.isOutOfStock())
        menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
            model.productPicture(),
            R.drawable.ic_blueberry_placeholder,
            productPhoto
        )
        // Placed last, so the badge logic runs after all subclass views are filled for the same
        // model.
        super.bind(model)
    }

    private fun onProductClicked() {
        // model is lateinit, so a tap before the first bind cannot open details.
        menuController.navigationController.goProductDetails(model.id)
    }

    private fun onWishListClicked(view: View) {
        view.preventMultipleClick()
        EventBus.getDefault().post(WishButtonClickedEvent(model))
    }
}
