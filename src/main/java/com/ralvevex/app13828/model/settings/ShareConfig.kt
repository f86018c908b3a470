/*
 * Holds sharing settings parsed by Gson, with JSON keys fixed by SerializedName so that renaming
 * properties does not break parsing; only app is declared non-null.
 */
package com.ralvevex.app13828.model.settings

import com.google.gson.annotations.SerializedName

data class ShareConfig(@SerializedName("app") val app: String,
                       @SerializedName("productPattern") val productPattern: String?,
                       @SerializedName("feedPattern") val feedPattern: String?,
                       @SerializedName("eventPattern") val eventPattern: String?,
                       @SerializedName("replaceableKey") val replaceableKey: String?)
