/*
 * Whether a chat member is a client or the admin, read by Gson from "0" or "1".
 */
package com.ralvevex.app13828.model.chat

import com.google.gson.annotations.SerializedName

enum class MemberType {
    @SerializedName("0") CLIENT,
    @SerializedName("1") ADMIN
}
