package com.ralvevex.app13828.model.feed

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The author of a post or of a like.
 */
@Parcelize
data class FeedOwner(val id: Int = 0,
                     val userName: String? = null,
                     val imageName: String? = null) : Parcelable
