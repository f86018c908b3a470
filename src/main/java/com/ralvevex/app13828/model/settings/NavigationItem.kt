package com.ralvevex.app13828.model.settings

import com.google.gson.annotations.SerializedName

/**
 * One entry of the side menu; name is the title set on the server.
 */
data class NavigationItem(val type: MenuType = MenuType.FEED,
                          val name: String = "",
                          val itemId: Int = 0) {

    /**
     * The screen an entry opens. The server sends it as its number, which is also its ordinal:
     * the drawer icon arrays are indexed by ordinal.
     */
    enum class MenuType {
        @SerializedName("0") FEED,
        @SerializedName("1") SHOP,
        @SerializedName("2") MY_ACCOUNT,
        @SerializedName("3") ABOUT,
        @SerializedName("4") GALLERY,
        @SerializedName("5") CHAT,
        @SerializedName("6") MY_SETTINGS,
        @SerializedName("7") BOOKING,
        @SerializedName("8") EVENTS,
        @SerializedName("9") TOURS,
        @SerializedName("10") ADDONS
    }
}
