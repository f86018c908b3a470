/*
 * Resolves the brand's image and watermark file names to file URIs through getFileUri, using the
 * given Context.
 */
package com.ralvevex.app13828.model.settings.appbrand

import android.content.Context

import com.ralvevex.app13828.util.getFileUri

fun AppBrand.localImagePath(context: Context) = getFileUri(context, imageName)

fun AppBrand.localWatermark(context: Context) = getFileUri(context, watermark)
