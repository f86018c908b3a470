package com.ralvevex.app13828.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Link preview taken from a page's og: tags.
 */
@Parcelize
data class OpenGraph(val title: String? = null,
                     val description: String? = null,
                     val image: String? = null,
                     val url: String? = null) : Parcelable
