/*
 * Carries one product and nothing else to whoever receives the event.
 */
package com.ralvevex.app13828.model.eventbus.shop

import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel

class WishButtonClickedEvent(val product: ProductModel)
