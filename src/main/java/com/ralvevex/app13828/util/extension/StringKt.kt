package com.ralvevex.app13828.util.extension

import android.net.Uri

import java.io.File

fun String?.takeIfNotNullNorEmpty(): String? = if (isNullOrEmpty()) null else this

@JvmName("takeIfNotNullNorEmptyOf")
fun takeIfNotNullNorEmpty(value: String?): String? = value.takeIfNotNullNorEmpty()

/**
 * Treats the string as a local file path, e.g. "/storage/pic.png" gives "file:///storage/pic.png".
 */
fun String.toUri(): Uri = Uri.fromFile(File(this))
