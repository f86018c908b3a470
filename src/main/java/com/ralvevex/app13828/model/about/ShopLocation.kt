package com.ralvevex.app13828.model.about

/**
 * An address of the business, with its map point.
 */
data class ShopLocation(val address: String = "", val coordinates: Coordinates = Coordinates())
