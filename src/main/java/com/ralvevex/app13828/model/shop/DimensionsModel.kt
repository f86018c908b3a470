package com.ralvevex.app13828.model.shop

import com.ralvevex.app13828.model.shop.productdetails.option.Option

/**
 * The values one option (title, e.g. "Size") takes among a product's dimensions, in the order the
 * picker shows it.
 */
data class DimensionsModel(val index: Int,
                           val title: String,
                           val options: List<Option>)
