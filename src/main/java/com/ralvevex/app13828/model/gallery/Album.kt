/*
 * Parcelable album summary whose Parcel code the Parcelize plugin generates; every field has a
 * default.
 */
package com.ralvevex.app13828.model.gallery

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Album(val id: Int = 0,
                 val name: String? = null,
                 val imageName: String? = null,
                 val itemsCount: Int = 0) : Parcelable
