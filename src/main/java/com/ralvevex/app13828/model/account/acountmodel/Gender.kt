/*
 * Gender, which Gson reads and writes as "0" for MALE and "1" for FEMALE.
 */
package com.ralvevex.app13828.model.account.acountmodel

import com.google.gson.annotations.SerializedName

enum class Gender {
    @SerializedName("0") MALE,
    @SerializedName("1") FEMALE
}
