/*
 * Gives the image name of the first file, or null when there are no files.
 */
package com.ralvevex.app13828.model.shop.productdetails.additionalproduct

fun AdditionalProduct.productPicture(): String? = files?.firstOrNull()?.imageName
