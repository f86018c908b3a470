/*
 * A parcelable staff member with an optional name and image.
 */
package com.ralvevex.app13828.model.booking

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Staff(val id: Int = 0, val name: String? = null, val image: String? = null) : Parcelable
