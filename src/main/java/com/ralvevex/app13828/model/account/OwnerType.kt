/*
 * Client or admin ownership, which Gson reads from the strings "0" and "1".
 */
package com.ralvevex.app13828.model.account

import com.google.gson.annotations.SerializedName

enum class OwnerType {
    @SerializedName("0") CLIENT,
    @SerializedName("1") ADMIN
}
