/*
 * Two login screen layouts, serialized as "0" and "1".
 */
package com.ralvevex.app13828.model.settings.appstyle

import com.google.gson.annotations.SerializedName

enum class PrivateLoginTemplateType {
    @SerializedName("0") LOGIN_ONE,
    @SerializedName("1") LOGIN_TWO
}
