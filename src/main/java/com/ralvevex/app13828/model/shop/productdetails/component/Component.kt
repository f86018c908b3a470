package com.ralvevex.app13828.model.shop.productdetails.component

import android.os.Parcelable
import com.ralvevex.app13828.model.Priceable
import com.ralvevex.app13828.model.file.geekFile.GeekFile
import com.ralvevex.app13828.model.shop.productdetails.price.Price
import com.ralvevex.app13828.model.shop.productdetails.price.valueFor
import kotlinx.android.parcel.Parcelize

/**
 * An ingredient that can be added to a product. componentQuantity caps how many may be picked;
 * the picks are counted apart as free (within the product's free allowance) and paid.
 */
@Parcelize
class Component(val id: Int = 0,
                val productName: String? = null,
                val files: List<GeekFile>? = null,
                val prices: List<Price> = emptyList(),
                val componentQuantity: Int? = null,
                var selectedFreeCount: Int = 0,
                var selectedNotFreeCount: Int = 0,
                var isFree: Boolean = false) : Parcelable, Priceable {

    override fun price(currencyId: Int): Double = prices.valueFor(currencyId)
}

fun Component.totalQuantity(): Int = selectedFreeCount + selectedNotFreeCount

fun Component.productPicture(): String? = files?.firstOrNull()?.imageName

/**
 * Only a component that costs something in this currency can be offered for free.
 */
fun Component.setIsFree(isFree: Boolean, currencyId: Int) {
    this.isFree = isFree && price(currencyId) > 0
}
