package com.ralvevex.app13828.model.settings

import com.google.gson.annotations.SerializedName

/**
 * One entry of the side menu; name is the title set on the server.
 */
data class NavigationItem(val itemId: Int = 0,
                          val name: String = "",
                          val type: MenuType = MenuType.FEED) {

    /**
     * The screen an entry opens. The server sends it as its number.
     */
    enum class MenuType {
        @SerializedName("1") FEED,
        @SerializedName("2") SHOP,
        @SerializedName("3") BOOKING,
        @SerializedName("4") EVENTS,
        @SerializedName("5") ABOUT,
        @SerializedName("6") MY_ACCOUNT,
        @SerializedName("7") CHAT,
        @SerializedName("8") GALLERY,
        @SerializedName("9") ADDONS,
        @SerializedName("10") TOURS,
        @SerializedName("11") MY_SETTINGS
    }
}
