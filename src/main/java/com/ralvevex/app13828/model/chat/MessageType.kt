/*
 * A plain text or location message, read by Gson from "0" or "1".
 */
package com.ralvevex.app13828.model.chat

import com.google.gson.annotations.SerializedName

enum class MessageType {
    @SerializedName("0") SIMPLE,
    @SerializedName("1") LOCATION
}
