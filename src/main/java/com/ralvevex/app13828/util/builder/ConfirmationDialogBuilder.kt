package com.ralvevex.app13828.util.builder

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.ralvevex.app13828.activity.menu.MenuController

/**
 * A yes/no alert whose buttons take the brand color. Each button handler gets the dialog and
 * decides itself whether to dismiss it.
 */
class ConfirmationDialogBuilder(context: Context, private val menuController: MenuController) {

    private val builder = AlertDialog.Builder(context)
    private var positiveAction: ((DialogInterface) -> Unit)? = null
    private var negativeAction: ((DialogInterface) -> Unit)? = null

    fun setTitle(@StringRes titleId: Int): ConfirmationDialogBuilder {
        builder.setTitle(titleId)
        return this
    }

    fun setDescription(@StringRes descriptionId: Int): ConfirmationDialogBuilder {
        builder.setMessage(descriptionId)
        return this
    }

    fun setPositiveButton(@StringRes textId: Int, action: (DialogInterface) -> Unit): ConfirmationDialogBuilder {
        positiveAction = action
        builder.setPositiveButton(textId, null)
        return this
    }

    fun setNegativeButton(@StringRes textId: Int, action: (DialogInterface) -> Unit): ConfirmationDialogBuilder {
        negativeAction = action
        builder.setNegativeButton(textId, null)
        return this
    }

    fun show(): AlertDialog {
        val dialog = builder.create()
        dialog.show()
        val brandColor = menuController.brandColor
        // Listeners are set on the buttons themselves, so a click does not dismiss by itself.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.apply {
            setTextColor(brandColor)
            setOnClickListener { positiveAction?.invoke(dialog) }
        }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.apply {
            setTextColor(brandColor)
            setOnClickListener { negativeAction?.invoke(dialog) }
        }
        return dialog
    }
}
