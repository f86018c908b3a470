package com.ralvevex.app13828.model.feedback

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One choice of a radio question; isSelected follows the user's pick.
 */
@Parcelize
data class RadioButtonModel(val radioButtonId: Int = 0,
                            val value: String = "",
                            var isSelected: Boolean = false) : Parcelable
