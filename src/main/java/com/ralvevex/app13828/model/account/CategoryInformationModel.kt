package com.ralvevex.app13828.model.account

/**
 * categoryType indexes the profile tab titles and icons.
 */
data class CategoryInformationModel(val categoryType: Int = 0, val counter: Int = 0)
