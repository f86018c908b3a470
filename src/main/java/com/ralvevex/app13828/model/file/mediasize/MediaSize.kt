package com.ralvevex.app13828.model.file.mediasize

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Pixel size of an image or video, used to keep its aspect ratio in the feed.
 */
@Parcelize
data class MediaSize(val width: Int = 0, val height: Int = 0) : Parcelable
