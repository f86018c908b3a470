package com.ralvevex.app13828.model.shop.productdetails.dimension

import android.os.Parcelable
import com.ralvevex.app13828.model.Priceable
import com.ralvevex.app13828.model.shop.Discountable
import com.ralvevex.app13828.model.shop.productdetails.option.Option
import com.ralvevex.app13828.model.shop.productdetails.price.Price
import com.ralvevex.app13828.model.shop.productdetails.price.valueFor
import kotlinx.android.parcel.Parcelize

/**
 * One variant of a product (a combination of options) with its own price and stock.
 * quantityValue is the stock, quantityInCart how many of it the cart already holds; discount is a
 * percentage.
 */
@Parcelize
class Dimension(val id: Int = 0,
                val options: List<Option> = emptyList(),
                val prices: List<Price> = emptyList(),
                val isDiscounted: Boolean = false,
                val discount: Double = 0.0,
                val quantityValue: Int = 0,
                var quantityInCart: Int = 0) : Parcelable, Priceable, Discountable {

    val isDiscount: Boolean
        get() = isDiscounted && discount > 0

    override fun price(currencyId: Int): Double = prices.valueFor(currencyId)

    override fun discountedPrice(currencyId: Int): Double = price(currencyId) * (100 - discount) / 100
}

/**
 * Everything in stock already sits in the cart.
 */
fun Dimension.isOutOfStock(): Boolean = quantityInCart >= quantityValue

/**
 * What one piece costs now: the discounted price when there is a discount.
 */
fun Dimension.actualPrice(currencyId: Int): Double = if (isDiscount) discountedPrice(currencyId) else price(currencyId)
