package com.ralvevex.app13828.model

import android.os.Parcelable
import com.ralvevex.app13828.model.about.Coordinates
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Location(val address: String = "", val coordinates: Coordinates = Coordinates()) : Parcelable
