package com.ralvevex.app13828.model.history

import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel

/**
 * A product on the wish list: wishId is the list entry (the paging cursor), productId the product.
 */
class WishModel : ProductModel() {
    val wishId: Int = 0
    val productId: Int = 0
}
