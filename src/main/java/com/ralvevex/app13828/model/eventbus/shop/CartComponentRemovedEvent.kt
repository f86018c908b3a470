package com.ralvevex.app13828.model.eventbus.shop

import com.ralvevex.app13828.model.shop.productdetails.component.Component
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel

/**
 * A component removed from a cart product. The Builder is shared by the rows of one cart item:
 * the product is set once, the component on each tap.
 */
class CartComponentRemovedEvent private constructor(val product: ProductModel?,
                                                    val component: Component?) {

    class Builder {
        private var product: ProductModel? = null
        private var component: Component? = null

        fun setProduct(product: ProductModel) = apply { this.product = product }

        fun setSubProduct(component: Component) = apply { this.component = component }

        fun build() = CartComponentRemovedEvent(product, component)
    }
}
