package com.ralvevex.app13828.model.shop.productdetails

import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel

/**
 * The cart as it is saved between app runs.
 */
class ProductCartStorageModel {
    var productModels: List<ProductModel> = emptyList()
}
