/*
 * Three template styles, each mapped by Gson to a numeric serialized name.
 */
package com.ralvevex.app13828.model.settings.appstyle

import com.google.gson.annotations.SerializedName

enum class TemplateType {
    @SerializedName("0") BLUEBERRY,
    @SerializedName("1") SUBSTANCE,
    @SerializedName("2") VIOLET_DREAMS
}
