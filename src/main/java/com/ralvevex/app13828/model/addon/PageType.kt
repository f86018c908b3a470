/*
 * How an add-on page lays out, read by Gson from "0" or "1".
 */
package com.ralvevex.app13828.model.addon

import com.google.gson.annotations.SerializedName

enum class PageType {
    @SerializedName("0") ONE_PAGE,
    @SerializedName("1") TABS
}
