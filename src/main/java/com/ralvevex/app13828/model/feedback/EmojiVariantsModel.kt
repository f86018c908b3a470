package com.ralvevex.app13828.model.feedback

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One emoji of an emoji question: variant is the answer sent, url the emoji image.
 */
@Parcelize
data class EmojiVariantsModel(val variant: String = "",
                              val url: String = "") : Parcelable
