package com.ralvevex.app13828.model.shop.productdetails.product

import com.ralvevex.app13828.model.file.geekFile.GeekFile
import com.ralvevex.app13828.model.shop.productdetails.component.Component
import com.ralvevex.app13828.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app13828.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13828.model.shop.productdetails.dimension.isOutOfStock

/**
 * With dimensions, out of stock when none of them is left; without, when the cart holds the whole
 * stock.
 */
fun ProductModel.isOutOfStock(): Boolean =
        if (hasAnyDimension) dimensions.all { it.isOutOfStock() } else quantityInCart >= quantityValue

fun ProductModel.firstAvailableDimension(): Dimension? = dimensions?.firstOrNull { !it.isOutOfStock() }

fun ProductModel.firstFile(): GeekFile? = files?.firstOrNull()

/**
 * The image of the first file (the preview for videos).
 */
fun ProductModel.productPicture(): String? = firstFile()?.imageName

@JvmName("productPictureOf")
fun productPicture(product: ProductModel): String? = product.productPicture()

/**
 * The text of the first description section.
 */
fun ProductModel.simpleDescription(): String? = descriptions?.firstOrNull()?.text

/**
 * Every description section as "title\ntext", sections separated by an empty line.
 */
fun ProductModel.listFormattedDescription(): String = descriptions.orEmpty().joinToString("\n\n") { description ->
    listOfNotNull(description.title, description.text).joinToString("\n")
}

/**
 * Components can be offered for free only when the product has a free allowance.
 */
fun ProductModel.setupComponentFreeStatus() {
    components.forEach { it.isFree = numberOfFreeComponents > 0 }
}

/**
 * Keeps the components the user picked, to go with the product into the cart.
 */
fun ProductModel.fillPickedSubProducts() {
    pickedComponents = components.filter { it.totalQuantity() > 0 }.toMutableList()
}

/**
 * Free picks still left of the product's allowance.
 */
fun availableFreeComponents(product: ProductModel): Int =
        (product.numberOfFreeComponents - product.components.sumBy(Component::selectedFreeCount)).coerceAtLeast(0)

/**
 * How many pieces of the cart entry can be ordered: the stock of its picked dimension, or of the
 * product.
 */
fun availableQuantity(product: ProductModel): Int = product.pickedDimension?.quantityValue ?: product.quantityValue
