package com.ralvevex.app13828.model.settings.menu

import com.google.gson.annotations.SerializedName

/**
 * Style of the side menu.
 */
enum class MenuType {
    @SerializedName("0") ESSENTIAL,
    @SerializedName("1") SUBSTANCE,
    @SerializedName("2") VIOLET_DREAMS
}
