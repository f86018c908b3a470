/*
 * Shares text, optionally with a video or image attachment, by choosing a ShareTaskProvider once
 * at construction and later running the ShareExecutor it produces. share() asks the provider
 * whether external storage is needed. If so, it requests WRITE_EXTERNAL_STORAGE through
 * PermissionHelper and runs the executor only from the grant callback; otherwise it runs the
 * executor at once. The host must forward permission results to onRequestPermissionsResult for the
 * granted path to go on, and it can call attemptCancelTask to stop a running executor. The
 * companion object separately builds a feed link from ShareConfig.
 */
package com.ralvevex.app13828.util

import android.Manifest
import android.content.Context

import androidx.fragment.app.Fragment

import com.ralvevex.app13828.R
import com.ralvevex.app13828.component.network.repository.FileRepository
import com.ralvevex.app13828.executor.ShareExecutor
import com.ralvevex.app13828.executor.ShareImageExecutor
import com.ralvevex.app13828.executor.ShareVideoExecutor
import com.ralvevex.app13828.model.file.ServerAttachmentType
import com.ralvevex.app13828.model.serverattachment.ServerAttachment
import com.ralvevex.app13828.model.settings.ShareConfig
import com.ralvevex.app13828.model.settings.appbrand.AppBrand
import com.ralvevex.app13828.model.settings.appbrand.localWatermark
import com.ralvevex.app13828.util.permission.OnPermissionDeniedListener
import com.ralvevex.app13828.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13828.util.permission.PermissionHelper

import java.io.File

import rx.Observable
import rx.schedulers.Schedulers

import timber.log.Timber

class ShareHelper(fragment: Fragment,
                  shareText: String,
                  attachment: ServerAttachment?,
                  requestManager: FileRepository?,
                  appBrand: AppBrand) {

    private val fragment: Fragment = fragment

    /**
     * Read once here, so building the helper from a fragment that has no context throws
     * NullPointerException.
     */
    private val context: Context = fragment.context ?: throw NullPointerException()

    private var shareTaskProvider: ShareTaskProvider? = null
    private var shareExecutor: ShareExecutor? = null

    private var permissionHelper: PermissionHelper? = null

    companion object {

        /**
         * Substitutes feedId for every occurrence of replaceableKey in feedPattern. For example,
         * pattern "a/KEY" with key "KEY" and id "42" gives "a/42". If the key or the pattern is
         * null, it falls back to shareConfig.app, which may itself be null.
         */
        fun getFeedShareLink(
            shareConfig: ShareConfig,
            feedId: String
        ): String? {
            var link: String? = null

            shareConfig.replaceableKey?.let { replaceableKey ->
                shareConfig.feedPattern?.let { feedPattern ->
                    link = feedPattern.replace(replaceableKey, feedId)
                }
            }

            if (link == null) {
                link = shareConfig.app
            }

            return link
        }
    }

    /**
     * Text-only sharing needs no storage permission and produces no executor, so attemptCancelTask
     * has nothing to cancel for it.
     */
    private class TextShareTaskProvider(
        private val context: Context,
        private val shareText: String
    ): ShareTaskProvider {

        override fun needExternalStorage(): Boolean = false

        /**
         * Starts the text share intent on the io scheduler without waiting for it. It returns
         * null, so executeShare skips the executor call.
         */
        override fun provide(): ShareExecutor? {
            Observable
                .fromCallable {
                    startShareTextIntent(context, shareText)

                    return@fromCallable null
                }
                .subscribeOn(Schedulers.io())
                .subscribe()

            return null
        }
    }

    private class VideoShareTaskProvider(
        private val context: Context,
        private val requestManager: FileRepository,
        private val shareVideoName: String,
        private val shareText: String
    ): ShareTaskProvider {

        override fun needExternalStorage(): Boolean = true

        /**
         * Returns null for an empty name. The init block only builds this provider after checking
         * that the file name is non-empty.
         */
        override fun provide(): ShareExecutor? {
            return if (shareVideoName.isNotEmpty()) {
                ShareVideoExecutor(context, shareVideoName, shareText, requestManager)
            } else {
                null
            }
        }
    }

    private class ImageShareTaskProvider(
        private val context: Context,
        private val appBrand: AppBrand,
        private val shareImageName: String,
        private val shareText: String
    ): ShareTaskProvider {

        override fun needExternalStorage(): Boolean = true

        override fun provide(): ShareExecutor? {
            return if (shareImageName.isNotEmpty()) {
                ShareImageExecutor(context, shareText, shareImageName, getLogoFile())
            } else {
                null
            }
        }

        /**
         * Uses the local watermark only when the brand has a watermark value, a local path was
         * resolved and that file exists on disk. If any check fails, it returns null.
         */
        private fun getLogoFile(): File? {
            val localLogoFilePath = appBrand.localWatermark(context)
            val watermarkExists = appBrand.watermark.isNullOrEmpty().not() && localLogoFilePath.isNullOrEmpty().not() && File(localLogoFilePath).exists()

            return if (watermarkExists) {
                Timber.d("getLogoFile, return local file")
                File(localLogoFilePath)
            } else {
                Timber.d("getLogoFile, null, use drawable")
                null
            }
        }
    }

    init {
        // A null attachment, or one whose file name is null or empty, shares plain text. Types
        // other than VIDEO and IMAGE also fall back to text. The !! calls below rely on this
        // non-empty check.
        shareTaskProvider = if (attachment == null || attachment.fileName.isNullOrEmpty()) {
            TextShareTaskProvider(context, shareText)
        } else {
            when (attachment.type) {
                ServerAttachmentType.VIDEO -> {
                    // Video sharing needs a FileRepository, so a video attachment with a null
                    // requestManager makes construction throw NullPointerException.
                    VideoShareTaskProvider(
                        context, requestManager ?: throw NullPointerException(),
                        attachment.fileName!!, shareText
                    )
                }
                ServerAttachmentType.IMAGE -> {
                    ImageShareTaskProvider(
                        context, appBrand,
                        attachment.fileName!!, shareText
                    )
                }
                else -> {
                    TextShareTaskProvider(context, shareText)
                }
            }
        }
    }

    /**
     * The executor is built only at share time, not in init. It is stored so attemptCancelTask can
     * reach it, and a null executor means nothing more is shared.
     */
    private fun executeShare() {
        Timber.d("executeWatermarkShare")
        shareExecutor = (shareTaskProvider ?: throw NullPointerException()).provide()

        shareExecutor?.share()
    }

    fun share() {
        Timber.d("attemptImageShare")
        val externalStorageRequired = shareTaskProvider?.needExternalStorage() ?: throw NullPointerException()

        if (externalStorageRequired) {
            val successListener = object : OnPermissionGrantedListener {
                override fun onPermissionGranted() {
                    executeShare()
                }
            }

            val failListener: OnPermissionDeniedListener
                = PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_STORAGE_TO_SHARE)

            // Kept in a field because the answer arrives later through onRequestPermissionsResult.
            // A denial shows a toast with the storage-permission message and nothing is shared.
            permissionHelper = PermissionHelper(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                successListener,
                failListener
            )
            permissionHelper?.attemptRequestPermissions(fragment)
        } else {
            Timber.d("attemptImageShare, permission granted, execute sharing")

            executeShare()
        }
    }

    /**
     * Before share() has requested permission, permissionHelper is null and this call does
     * nothing.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Cancels only an executor that exists and is not already cancelled. For text sharing there is
     * no executor, so this is a no-op.
     */
    fun attemptCancelTask() {
        shareExecutor?.let {
            if (it.isCancelled().not()) {
                shareExecutor?.cancel() ?: throw NullPointerException()
            }
        }
    }

    /**
     * needExternalStorage decides whether share() asks for the storage permission first. provide
     * returns the executor to run, or null when the work is already started or there is nothing to
     * share.
     */
    interface ShareTaskProvider {
        fun provide(): ShareExecutor?
        fun needExternalStorage(): Boolean
    }
}
