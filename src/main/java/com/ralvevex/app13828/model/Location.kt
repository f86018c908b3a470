package com.ralvevex.app13828.model

import android.os.Parcelable
import com.ralvevex.app13828.model.about.Coordinates
import kotlinx.android.parcel.Parcelize

/**
 * A point picked on the map or sent in a chat message; address is null when none was found.
 */
@Parcelize
data class Location(val address: String? = null, val coordinates: Coordinates = Coordinates()) : Parcelable
