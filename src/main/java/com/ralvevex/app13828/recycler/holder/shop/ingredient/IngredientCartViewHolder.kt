/*
 * Shows one component of a cart entry. Bind records the component, loads its picture with a
 * default drawable as fallback, and then either hides the price or fills it with the formatted
 * price and total quantity. When a removal event builder is given, the remove button posts the
 * builder's built event for the bound component on the default EventBus. With a null builder, no
 * click listener is attached.
 */
package com.ralvevex.app13828.recycler.holder.shop.ingredient

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app13828.model.shop.productdetails.component.Component
import com.ralvevex.app13828.model.shop.productdetails.component.productPicture
import com.ralvevex.app13828.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app13828.util.formatPrice
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.view

import org.greenrobot.eventbus.EventBus

class IngredientCartViewHolder(root: View,
                               private val menuController: MenuController,
                               cartSubProductRemovedBuilder: CartComponentRemovedEvent.Builder?) : RecyclerView.ViewHolder(root) {
    private val photoView by view<ImageView>(R.id.subproduct_photo)
    private val titleView by view<TextView>(R.id.subproduct_title)
    private val priceView by view<TextView>(R.id.subproduct_price)
    private lateinit var component: Component

    init {
        // A single builder instance is shared by every click of this holder; each click sets the
        // sub product again before building, so the event carries the component stored by the
        // latest bind.
        cartSubProductRemovedBuilder?.let { builder ->
            root.findViewById<View>(R.id.remove_from_cart_button).setOnClickListener {
                // The component field is lateinit, so the button must not be clicked before bind
                // has run at least once.
                builder.setSubProduct(component)
                EventBus.getDefault().post(builder.build())
            }
        }
    }

    fun bind(model: Component) {
        component = model
        titleView.text = model.productName
        menuController.imageDownloader.downloadArtyGeekImage(
            photoView,
            model.productPicture(),
            R.drawable.product_default
        )

        val currency = menuController.currency
        // The hidden-prices setting comes from the app config storage on each bind, not from the
        // component.
        if (menuController.appConfigStorage.appSettings.isPricesHidden) {
            priceView.gone()
        } else {
            priceView.text = priceView.context.getString(R.string.SUB_PRODUCT_PRICE,
                formatPrice(currency, model), model.totalQuantity())
        }
    }

}
