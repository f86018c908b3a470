/*
 * Builds file URIs for new camera captures under the project camera directory. Each name carries
 * the current time to the second, with a png extension for images and mp4 for videos, so two calls
 * within the same second give the same path.
 */
package com.ralvevex.app13828.util

import android.net.Uri
import com.ralvevex.app13828.Configuration
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val MEDIA_TYPE_IMAGE = 0
private const val MEDIA_TYPE_VIDEO = 1

fun getPhotoCameraFileUri(): Uri {
    return Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE))
}

fun getVideoCameraFileUri(): Uri {
    return Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_VIDEO))
}

/**
 * Type constants other than image and video give null, which is then passed to Uri.fromFile.
 */
private fun getOutputMediaFile(type: Int): File? {
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
    return when (type) {
        MEDIA_TYPE_IMAGE -> File(Configuration.PROJECT_CAMERA_DIR + "IMG_" + timeStamp + ".png")
        MEDIA_TYPE_VIDEO -> File(Configuration.PROJECT_CAMERA_DIR + "VID_" + timeStamp + ".mp4")
        else -> null
    }
}
