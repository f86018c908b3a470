package com.ralvevex.app13828.model.shop.productdetails.option

import com.google.gson.annotations.SerializedName

/**
 * COLOR options carry a colour ("#FFFFFF") as value and are drawn as swatches.
 */
enum class OptionType {
    @SerializedName("0") TEXT,
    @SerializedName("1") COLOR
}
