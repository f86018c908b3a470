package com.ralvevex.app13828.model.file

import com.google.gson.annotations.SerializedName

/**
 * The server sends the type as its number.
 */
enum class ServerAttachmentType(val value: Int) {
    @SerializedName("0") IMAGE(0),
    @SerializedName("1") VIDEO(1),
    @SerializedName("2") AUDIO(2),
    @SerializedName("3") FILE(3),
    @SerializedName("4") YOUTUBE(4),
    @SerializedName("5") YOUKU(5)
}
