package com.ralvevex.app13828.model.shop

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A shop category; one with subcategories opens them, a leaf one its products.
 */
@Parcelize
data class ShopCategoryModel(val id: Int = 0,
                             val name: String = "",
                             val imageName: String? = null,
                             val subCategoriesCount: Int = 0) : Parcelable {

    fun isAnySubCategory(): Boolean = subCategoriesCount > 0
}
