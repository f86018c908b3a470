/*
 * The delivery state of a chat message, read by Gson from "0", "1" or "2".
 */
package com.ralvevex.app13828.model.chat

import com.google.gson.annotations.SerializedName

enum class MessageStatus {
    @SerializedName("0") NOT_SENT,
    @SerializedName("1") SENT,
    @SerializedName("2") SEEN
}
