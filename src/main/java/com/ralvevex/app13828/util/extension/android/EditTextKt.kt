/*
 * Helpers for reading an EditText's text and raising the keyboard on it.
 */
@file:JvmName("EditTextKt")

package com.ralvevex.app13828.util.extension.android

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Whitespace is cut from both ends, e.g. "  ab " gives "ab".
 */
fun EditText.trimmedText(): String = text.toString().trim()

/**
 * Focuses the field and opens the soft keyboard on it.
 */
fun EditText.showKeyboard() {
    // Focus comes first, so the input method is shown for this field.
    requestFocus()
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
