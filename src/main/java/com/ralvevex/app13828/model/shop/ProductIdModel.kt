/*
 * Wraps a single product id in an immutable value.
 */
package com.ralvevex.app13828.model.shop

data class ProductIdModel(val productId: Int)
