package com.ralvevex.app13828.model.gallery

import com.google.gson.annotations.SerializedName

/**
 * URL marks a hosted (YouTube) video.
 */
enum class AlbumFileType {
    @SerializedName("0") IMAGE,
    @SerializedName("1") VIDEO,
    @SerializedName("2") URL
}
