/*
 * A parcelable, editable postal address whose four fields default to empty strings when not
 * passed.
 */
package com.ralvevex.app13828.model.account

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AccountAddress(var country: String = "",
                          var city: String = "",
                          var address: String = "",
                          var zipCode: String = "") : Parcelable
