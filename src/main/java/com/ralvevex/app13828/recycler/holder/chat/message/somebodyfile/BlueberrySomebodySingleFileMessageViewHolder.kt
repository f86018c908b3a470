/*
 * A single-file message from another member; binding and taps come unchanged from the base holder.
 */
package com.ralvevex.app13828.recycler.holder.chat.message.somebodyfile

import android.view.View

import com.ralvevex.app13828.activity.menu.MenuController

class BlueberrySomebodySingleFileMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodySingleFileMessageViewHolder(root, menuController)
