package com.ralvevex.app13828.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import com.ralvevex.app13828.Configuration
import com.ralvevex.app13828.R
import okhttp3.ResponseBody
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL

private const val JPEG_QUALITY = 90

/**
 * Part of the image width the watermark logo takes, and its margin from the corner.
 */
private const val WATERMARK_WIDTH_RATIO = 0.2f
private const val WATERMARK_MARGIN_RATIO = 0.03f

/**
 * Local path of a downloaded file in the project directory; null when there is no name.
 */
@Suppress("UNUSED_PARAMETER")
fun getFileUri(context: Context, fileName: String?): String? =
        if (fileName.isNullOrEmpty()) null else Configuration.PROJECT_DIR + fileName

/**
 * Writes the body into the project directory under fileName. Returns null on a write error.
 */
fun Context.writeResponseBodyToDisk(fileName: String, body: ResponseBody): File? {
    val path = getFileUri(this, fileName) ?: return null
    val file = File(path)
    return try {
        file.parentFile?.mkdirs()
        body.byteStream().use { input -> FileOutputStream(file).use { input.copyTo(it) } }
        file
    } catch (e: IOException) {
        Timber.e(e, "writeResponseBodyToDisk, <$fileName>")
        null
    }
}

@JvmName("writeResponseBodyToDiskOf")
fun writeResponseBodyToDisk(context: Context, fileName: String, body: ResponseBody): File? =
        context.writeResponseBodyToDisk(fileName, body)

/**
 * Saves the body in the app cache directory; returns the file path, or null on a write error.
 */
fun saveResponseToFile(context: Context, fileName: String, body: ResponseBody): String? {
    val file = File(context.cacheDir, fileName)
    return try {
        body.byteStream().use { input -> FileOutputStream(file).use { input.copyTo(it) } }
        file.absolutePath
    } catch (e: IOException) {
        Timber.e(e, "saveResponseToFile, <$fileName>")
        null
    }
}

/**
 * Writes the bitmap as JPEG to filePath, creating missing directories.
 */
@Throws(IOException::class)
fun Bitmap.saveBitmap(filePath: String): File {
    val file = File(filePath)
    file.parentFile?.mkdirs()
    FileOutputStream(file).use { compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
    return file
}

/**
 * Lets the gallery see a newly written file.
 */
fun Context.notifyMediaStorage(file: File) {
    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
}

/**
 * Decodes the image at uri (http(s), content or file), subsampled by powers of two until it fits
 * into maxWidth x maxHeight.
 */
@Throws(IOException::class)
fun Context.getResizedBitmap(uri: Uri, maxWidth: Int, maxHeight: Int): Bitmap? {
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    openStream(uri).use { BitmapFactory.decodeStream(it, null, bounds) }
    var sampleSize = 1
    while (bounds.outWidth / (sampleSize * 2) >= maxWidth || bounds.outHeight / (sampleSize * 2) >= maxHeight) {
        sampleSize *= 2
    }
    val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
    return openStream(uri).use { BitmapFactory.decodeStream(it, null, options) }
}

private fun Context.openStream(uri: Uri): InputStream? = when (uri.scheme) {
    "http", "https" -> URL(uri.toString()).openStream()
    else -> contentResolver.openInputStream(uri)
}

/**
 * Draws the logo (the app logo when there is no logo file) into the bottom end corner of a copy
 * of the bitmap.
 */
fun Context.addWaterMark(bitmap: Bitmap, logoFile: File?): Bitmap? {
    val logo = logoFile?.let { BitmapFactory.decodeFile(it.absolutePath) }
            ?: BitmapFactory.decodeResource(resources, R.drawable.logo)
            ?: return bitmap
    val result = bitmap.copy(Bitmap.Config.ARGB_8888, true) ?: return null
    val logoWidth = (result.width * WATERMARK_WIDTH_RATIO).toInt()
    val logoHeight = logoWidth * logo.height / logo.width
    val margin = (result.width * WATERMARK_MARGIN_RATIO).toInt()
    val right = result.width - margin
    val bottom = result.height - margin
    Canvas(result).drawBitmap(logo, null, Rect(right - logoWidth, bottom - logoHeight, right, bottom), null)
    return result
}

fun getThumbnailFromVideo(videoPath: String): Bitmap? =
        ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND)
