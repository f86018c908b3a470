/*
 * Declares how images are loaded into ImageViews or handed out as Drawables. Every method returns
 * Unit, so a result reaches the caller only through the target view, a callback or a listener.
 */
package com.ralvevex.app13828.component.network

import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.annotation.DrawableRes

import java.io.File

/**
 * Loads images into views. "ArtyGeek" images are given by their server name and resolved through
 * imageUrl; simple images by a full URL.
 */
interface ImageDownloader {
    fun prefetchArtyGeekImage(imageName: String?)

    fun downloadArtyGeekDrawable(imageName: String?, callback: (Drawable) -> Unit)

    fun downloadArtyGeekImage(localImage: File, @DrawableRes placeholderId: Int, target: ImageView)

    /**
     * The optional arguments default to null so Kotlin callers can omit them, while Java callers
     * see only the full five-argument form. The listener receives a Boolean.
     */
    fun downloadArtyGeekImage(target: ImageView,
                              imageName: String?,
                              @DrawableRes placeholderId: Int? = null,
                              @DrawableRes errorResId: Int? = null,
                              imageLoadListener: ((Boolean) -> Unit)? = null)

    fun downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(imageName: String?, @DrawableRes placeholderId: Int, target: ImageView)

    fun downloadSimpleImage(simpleImageUrl: String?, @DrawableRes placeholderId: Int, target: ImageView)

    fun downloadResizedArtyGeekImage(imageName: String?, @DrawableRes placeholderId: Int, targetWidth: Int, targetHeight: Int, target: ImageView)
}
