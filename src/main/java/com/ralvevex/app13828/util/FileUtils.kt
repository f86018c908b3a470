/*
 * Resolves a uri to a filesystem path. File uris give their path directly; content uris are
 * queried for the media-store DATA column.
 */
package com.ralvevex.app13828.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object FileUtils {

    /**
     * File path of a file or media-store content uri; null when the provider keeps no path.
     */
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            return uri.path
        }
        // Other schemes, such as http, have no local path.
        if (ContentResolver.SCHEME_CONTENT != uri.scheme) {
            return null
        }
        val projection = arrayOf(MediaStore.MediaColumns.DATA)
        return try {
            context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                // The column may be absent or the cursor empty; both give null.
                if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
            }
        } catch (e: IllegalArgumentException) {
            // Providers that reject the DATA column throw here, and that case is treated as having
            // no path.
            null
        }
    }
}
