/*
 * Binds one proposed product into a list row: its picture, name and prices, and opens that
 * product's details when the row is tapped. The click listener set in init reads the product
 * stored by bind, so bind must run before any tap. bind is open so subclasses can call it and then
 * add to the row. Prices go through getValidCurrency and showListProductPrices, which pick the
 * currency and decide which of the label, price and old-price views show.
 */
package com.ralvevex.app13828.recycler.holder.shop.productpropose

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.component.network.ImageDownloader
import com.ralvevex.app13828.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app13828.model.shop.productdetails.additionalproduct.productPicture
import com.ralvevex.app13828.recycler.util.getValidCurrency
import com.ralvevex.app13828.recycler.util.showListProductPrices

abstract class BaseProposeProductViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val proposedIv: ImageView = root.findViewById(R.id.proposedIv)
    private val propositionNameTv: TextView = root.findViewById(R.id.propositionNameTv)
    private val startFromLabelTv: TextView = root.findViewById(R.id.startFromLabelTv)

    private val propositionPriceTv: TextView = root.findViewById(R.id.propositionPriceTv)
    private val propositionOldPriceTv: TextView = root.findViewById(R.id.propositionOldPriceTv)
    private val imageDownloader: ImageDownloader = menuController.imageDownloader

    /**
     * Set by each bind and read by the click listener; a tap before the first bind throws, because
     * the lateinit property is not yet initialized.
     */
    private lateinit var additionalProduct: AdditionalProduct

    init {
        root.setOnClickListener {
            with(menuController.navigationController) {
                goProductDetails(additionalProduct.productId)
            }
        }
    }

    open fun bind(model: AdditionalProduct) = with(itemView) {
        additionalProduct = model

        imageDownloader.downloadArtyGeekImage(proposedIv, model.productPicture(), R.drawable.image_placeholder)
        propositionNameTv.text = model.productName

        val validCurrency = getValidCurrency(menuController)
        showListProductPrices(menuController.appConfigStorage.appSettings.isPricesHidden, model, validCurrency,
                startFromLabelTv, propositionPriceTv, propositionOldPriceTv)
    }
}
