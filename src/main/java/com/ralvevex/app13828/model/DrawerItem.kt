package com.ralvevex.app13828.model

import com.ralvevex.app13828.model.settings.NavigationItem

/**
 * One row of the navigation drawer. The back-to-admin row has no menu type and -1 ids.
 */
class DrawerItem(val iconId: Int?,
                 val title: String?,
                 val type: NavigationItem.MenuType?,
                 val id: Int,
                 var counter: Int,
                 runnable: Runnable) {

    val onClickedListener: Runnable = runnable
}
