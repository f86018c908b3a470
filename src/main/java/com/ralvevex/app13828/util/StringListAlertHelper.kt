/*
 * Shows a dialog listing the given strings and passes the tapped string to the listener.
 */
package com.ralvevex.app13828.util

import android.content.Context
import android.content.DialogInterface
import android.widget.ArrayAdapter

import androidx.appcompat.app.AlertDialog

fun showAlertDialog(context: Context, stringList: List<String>, listener: (String) -> Unit) {
    val adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, stringList)
    AlertDialog.Builder(context)
        .setAdapter(adapter, DialogInterface.OnClickListener { dialog, which ->
            val item = adapter.getItem(which)
            // If the adapter returns null for the tapped position, the listener gets an empty
            // string instead.
            listener(item ?: "")
        })
        .show()
}

/**
 * The JvmName avoids a JVM signature clash with the top-level function that takes the same
 * arguments.
 */
@JvmName("showAlertDialogOf")
fun Context.showAlertDialog(stringList: List<String>, listener: (String) -> Unit) = showAlertDialog(this, stringList, listener)
