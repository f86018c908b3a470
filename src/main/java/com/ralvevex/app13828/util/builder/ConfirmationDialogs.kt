package com.ralvevex.app13828.util.builder

import android.content.Context
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController

/**
 * Asks before a feed post is deleted; onDelete runs only after the user confirms.
 */
fun Context.showDeleteFeedConfirmationDialog(menuController: MenuController, onDelete: () -> Unit) {
    ConfirmationDialogBuilder(this, menuController)
            .setTitle(R.string.CONFIRMATION)
            .setNegativeButton(R.string.CANCEL) { it.dismiss() }
            .setPositiveButton(R.string.DELETE) {
                it.dismiss()
                onDelete()
            }
            .show()
}
