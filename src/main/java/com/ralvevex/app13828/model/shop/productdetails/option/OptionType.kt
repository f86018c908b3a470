package com.ralvevex.app13828.model.shop.productdetails.option

import com.google.gson.annotations.SerializedName

/**
 * What an option measures. COLOR options carry a colour ("#FFFFFF") as value and are drawn as
 * swatches; all others as text.
 */
enum class OptionType {
    @SerializedName("0") SIZE,
    @SerializedName("1") WEIGHT,
    @SerializedName("2") VOLUME,
    @SerializedName("3") DIAGONAL,
    @SerializedName("4") LENGTH,
    @SerializedName("5") WIDTH,
    @SerializedName("6") HEIGHT,
    @SerializedName("7") CUSTOM,
    @SerializedName("8") COLOR
}
