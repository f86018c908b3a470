package com.ralvevex.app13828.model.shop.productdetails.baseproductmodel

import com.ralvevex.app13828.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13828.model.shop.productdetails.dimension.actualPrice

/**
 * The cheapest dimension in this currency, discounts counted; null without dimensions.
 */
fun BaseProductModel.lowestPriceDimension(currencyId: Int): Dimension? =
        dimensions?.minByOrNull { it.actualPrice(currencyId) }

/**
 * True when every dimension costs the same in this currency, so no "from" label is needed.
 */
fun BaseProductModel.isDimensionPriceSame(currencyId: Int): Boolean =
        dimensions.orEmpty().map { it.actualPrice(currencyId) }.distinct().size <= 1
