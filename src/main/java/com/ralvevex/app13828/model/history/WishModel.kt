package com.ralvevex.app13828.model.history

import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel

/**
 * A product on the wish list; productId is the product itself, the inherited id the wish entry.
 */
class WishModel : ProductModel() {
    val productId: Int = 0
}
