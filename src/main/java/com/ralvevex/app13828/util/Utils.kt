package com.ralvevex.app13828.util

import android.content.Context
import android.net.Uri

object Utils {

    @JvmStatic
    fun isEmptyOrNullString(value: String?): Boolean = value == null || value.trim().isEmpty()

    /**
     * The file path behind the uri; the uri's own path when it is not a content uri.
     */
    @JvmStatic
    fun getRealImagePathFromURI(context: Context, imageUri: Uri): String =
            FileUtils.getPath(context, imageUri) ?: imageUri.path ?: imageUri.toString()
}
