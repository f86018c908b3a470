/*
 * Builds and starts implicit intents for rating the app, sharing, opening links, maps and email,
 * and queues system downloads. Intents started from a Context get FLAG_ACTIVITY_NEW_TASK through
 * newTask, so they can start from a non-activity context; the Fragment helpers start without it. A
 * missing handler is caught and logged in openUrl, openMapApplication and startSendingEmail;
 * openRateApp catches it and falls back to the web page instead. The share helpers do not catch
 * it.
 */
@file:JvmName("IntentUtilsKt")

package com.ralvevex.app13828.util

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import androidx.fragment.app.Fragment
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import timber.log.Timber
import java.io.File
import java.util.Locale

private const val TEXT_MIME_TYPE = "text/plain"
private const val IMAGE_MIME_TYPE = "image/*"
private const val VIDEO_MIME_TYPE = "video/*"
private const val MARKET_URI = "market://details?id="
private const val PLAY_STORE_URL = "https://play.google.com/store/apps/details?id="

/**
 * Opens the store page of this app, or the web store page when no store app is installed.
 */
fun openRateApp(context: Context) {
    val packageName = context.packageName
    try {
        // The market scheme is handled only by an installed store app; otherwise the web page
        // opens through openUrl.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URI + packageName)).newTask())
    } catch (e: ActivityNotFoundException) {
        context.openUrl(PLAY_STORE_URL + packageName)
    }
}

/**
 * The separate JVM name keeps this extension from clashing with the top-level function of the same
 * JVM signature below.
 */
@JvmName("startShareTextIntentOf")
fun Context.startShareTextIntent(text: String?) {
    val intent = Intent(Intent.ACTION_SEND)
            .setType(TEXT_MIME_TYPE)
            .putExtra(Intent.EXTRA_TEXT, text)
    // A chooser is always shown, even when only one app can handle the share.
    startActivity(Intent.createChooser(intent, getString(R.string.SHARE)).newTask())
}

fun startShareTextIntent(context: Context, text: String?) = context.startShareTextIntent(text)

/**
 * imageUri is a content or file uri string.
 */
fun Context.startShareImageIntent(imageUri: String) = startShareStreamIntent(Uri.parse(imageUri), IMAGE_MIME_TYPE, null)

fun startShareImageIntent(context: Context, imagePath: String, text: String?) =
        context.startShareStreamIntent(Uri.fromFile(File(imagePath)), IMAGE_MIME_TYPE, text)

fun Context.startShareVideoIntent(file: File?, text: String?) {
    file ?: return
    startShareStreamIntent(Uri.fromFile(file), VIDEO_MIME_TYPE, text)
}

private fun Context.startShareStreamIntent(uri: Uri, mimeType: String, text: String?) {
    val intent = Intent(Intent.ACTION_SEND)
            .setType(mimeType)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // Text is attached only when given, so image-only shares carry no empty caption.
    text?.let { intent.putExtra(Intent.EXTRA_TEXT, it) }
    startActivity(Intent.createChooser(intent, getString(R.string.SHARE)).newTask())
}

/**
 * A null or blank url is ignored; an url without scheme gets "http://".
 */
fun Context.openUrl(url: String?) {
    if (url.isNullOrBlank()) return
    val fullUrl = if (url.startsWith("http://") || url.startsWith("https://")) url else "http://$url"
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl)).newTask())
    } catch (e: ActivityNotFoundException) {
        Timber.e("openUrl, no activity for <$fullUrl>")
    }
}

/**
 * Shows the point in a map application, zoomed to zoomLevel.
 */
fun Fragment.openMapApplication(zoomLevel: Float, latitude: Double, longitude: Double) {
    // The English locale keeps a dot as the decimal sign in the coordinates. The zoom is cut to an
    // integer, so 14.7 becomes 14.
    val geoUri = String.format(Locale.ENGLISH, "geo:%f,%f?q=%f,%f&z=%d",
            latitude, longitude, latitude, longitude, zoomLevel.toInt())
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(geoUri)))
    } catch (e: ActivityNotFoundException) {
        Timber.e("openMapApplication, no map application")
    }
}

fun Fragment.startSendingEmail(email: String) {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null))
    try {
        startActivity(Intent.createChooser(intent, getString(R.string.EMAIL)))
    } catch (e: ActivityNotFoundException) {
        Timber.e("startSendingEmail, no email application")
    }
}

/**
 * One explicit intent per activity that can handle pickerIntent.
 */
fun createIntentList(context: Context, pickerIntent: Intent): List<Intent> =
        context.packageManager.queryIntentActivities(pickerIntent, PackageManager.MATCH_DEFAULT_ONLY).map {
            // Each copy keeps the picker's action, type and extras and is pinned to one package.
            Intent(pickerIntent).setPackage(it.activityInfo.packageName)
        }

/**
 * Hands the file to the system download manager, saved in Downloads under fileName. A null url
 * is ignored.
 */
fun MenuController.downloadUrl(fileName: String?, url: String?) {
    url ?: return
    // Without a file name, the saved name is the url's last path segment and the title is null.
    val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName ?: Uri.parse(url).lastPathSegment)
    // The system service downloads on its own and keeps a notification after completion.
    val downloadManager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    downloadManager.enqueue(request)
}

private fun Intent.newTask(): Intent = addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
