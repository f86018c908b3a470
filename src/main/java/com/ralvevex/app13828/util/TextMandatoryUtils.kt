/*
 * Marks form fields as required by appending " *": to a TextInputLayout hint as plain text, or to
 * a TextView label as a span colored black or red. Both check for an existing mark, so calling
 * twice adds it once.
 */
@file:JvmName("TextMandatoryUtilsKt")

package com.ralvevex.app13828.util

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout

private const val MANDATORY_MARK = " *"
private val MANDATORY_RED = Color.parseColor("#E53935")

/**
 * Appends a mandatory mark to the hint; a hint that already has it is left as it is.
 */
fun TextInputLayout.showInputsLayoutAsMandatory() {
    // A layout without a hint gets no mark.
    val hint = hint?.toString() ?: return
    if (!hint.endsWith(MANDATORY_MARK)) {
        this.hint = hint + MANDATORY_MARK
    }
}

fun showInputsLayoutAsMandatory(vararg layouts: TextInputLayout) = layouts.forEach { it.showInputsLayoutAsMandatory() }

fun showTextViewsAsMandatoryBlack(vararg textViews: TextView) = textViews.forEach { it.appendMandatoryMark(Color.BLACK) }

fun showTextViewsAsMandatoryRed(vararg textViews: TextView) = textViews.forEach { it.appendMandatoryMark(MANDATORY_RED) }

private fun TextView.appendMandatoryMark(color: Int) {
    // toString drops any spans the text had; a null text becomes just the mark.
    val label = text?.toString() ?: ""
    if (label.endsWith(MANDATORY_MARK)) return
    text = SpannableStringBuilder(label).apply {
        append(MANDATORY_MARK)
        // The span covers only the mark: for "Name" it runs from 4 to 6.
        setSpan(ForegroundColorSpan(color), label.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
