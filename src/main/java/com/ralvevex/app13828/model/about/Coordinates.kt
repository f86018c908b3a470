/*
 * A parcelable latitude and longitude pair, both zero by default.
 */
package com.ralvevex.app13828.model.about

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Coordinates(val latitude: Double = 0.0, val longitude: Double = 0.0) : Parcelable
