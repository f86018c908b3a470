/*
 * Product list row variant that looks up its child views with findViewById on every bind instead
 * of caching them. It shows a like button whose image comes from two fixed drawables, and it
 * passes no start-from label to the shared price helper. The photo is loaded into a rounded image
 * view with its own placeholder. Row taps open product details by id, like-button taps post a
 * WishButtonClickedEvent for the bound model, and super.bind runs last for the discount badge.
 */
package com.ralvevex.app13828.recycler.holder.shop.productlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13828.model.shop.productdetails.product.productPicture
import com.ralvevex.app13828.recycler.util.getValidCurrency
import com.ralvevex.app13828.recycler.util.showListProductPrices
import com.ralvevex.app13828.util.preventMultipleClick
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.makeramen.roundedimageview.RoundedImageView

import org.greenrobot.eventbus.EventBus

class SubstanceProductViewHolder(itemView: View, menuController: MenuController) : BaseProductListViewHolder(itemView, menuController) {
    private lateinit var model: ProductModel
    companion object {
        /**
         * The wished flag on each bind picks one of these two resources for the like button.
         */
        private const val LIKED_DRAWABLE = R.drawable.ic_wishlist_substance_pressed
        private const val UNLIKED_DRAWABLE = R.drawable.ic_wishlist_substance
    }

    init {
        itemView.findViewById<View>(R.id.productRoot).setOnClickListener { onProductClicked() }
        // The listener receives the like button view itself, which the handler passes to
        // preventMultipleClick before posting.
        itemView.findViewById<View>(R.id.likeButton).setOnClickListener { onWishListClicked(it) }
    }

    override fun bind(model: ProductModel) {
        val itemView = itemView
        this.model = model
        itemView.findViewById<TextView>(R.id.productName).text = model.name
        itemView.findViewById<ImageView>(R.id.likeButton).setImageResource(
            if (model.isWished) LIKED_DRAWABLE
            else UNLIKED_DRAWABLE
        )
        // Null is passed for the start-from label, because this row has no such view.
        showListProductPrices(
            menuController.appConfigStorage.appSettings.isPricesHidden,
            model,
            getValidCurrency(menuController),
            null,
            itemView.findViewById<View>(R.id.productPrice) as TextView,
            itemView.findViewById(R.id.oldPrice)
        )
        // The label is shown or hidden on every bind, so a recycled row never keeps the previous
        // product's stock state.
        itemView.findViewById<TextView>(R.id.outOfStock).visibleIf(model.isOutOfStock())
        menuController.imageDownloader.downloadArtyGeekImage(
            itemView.findViewById<RoundedImageView>(R.id.productPhoto),
            model.productPicture(),
            R.drawable.ic_substance_placeholder
        )
        super.bind(model)
    }

    private fun onProductClicked() {
        // model is lateinit, so this handler relies on bind having run before the first tap.
        menuController.navigationController.goProductDetails(model.id)
    }

    private fun onWishListClicked(view: View) {
        view.preventMultipleClick()
        EventBus.getDefault().post(WishButtonClickedEvent(model))
    }
}
