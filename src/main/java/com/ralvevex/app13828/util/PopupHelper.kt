package com.ralvevex.app13828.util

import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.PopupWindow

/**
 * Shows a popup menu under the anchor. Each triple is a menu item id, whether it is visible, and
 * an optional icon drawable resource.
 */
fun showPopup(menuRes: Int,
              anchor: View,
              listener: PopupMenu.OnMenuItemClickListener,
              itemsVisibility: List<Triple<Int, Boolean, Any?>>) {
    PopupMenu(anchor.context, anchor).apply {
        inflate(menuRes)
        itemsVisibility.forEach { (itemId, isVisible, icon) ->
            menu.findItem(itemId)?.let { item ->
                item.isVisible = isVisible
                (icon as? Int)?.let { item.setIcon(it) }
            }
        }
        setOnMenuItemClickListener(listener)
        show()
    }
}

/**
 * Shows popupView as a dropdown of the anchor. Each triple is the id of an item view inside
 * popupView, whether it is visible, and the action a click on it runs before the popup closes.
 */
fun showPopupWindow(anchor: View, popupView: View, items: List<Triple<Int, Boolean, () -> Unit>>): PopupWindow {
    val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true)
    items.forEach { (itemId, isVisible, action) ->
        popupView.findViewById<View>(itemId)?.apply {
            visibility = if (isVisible) View.VISIBLE else View.GONE
            setOnClickListener {
                popupWindow.dismiss()
                action()
            }
        }
    }
    popupWindow.isOutsideTouchable = true
    popupWindow.showAsDropDown(anchor)
    return popupWindow
}
