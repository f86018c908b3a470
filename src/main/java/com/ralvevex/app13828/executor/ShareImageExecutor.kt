/*
 * Shares a remote image. It fetches the image resized toward 1080 by 1080, adds a watermark from
 * the optional logo, saves the result under the project directory and opens a share intent.
 * Fetching and saving run on the IO scheduler, while the progress dialog and the result handling
 * run on the main thread. A failed fetch gives a null path, which shows an error toast instead of
 * sharing.
 */
package com.ralvevex.app13828.executor

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.ralvevex.app13828.Configuration
import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.addWaterMark
import com.ralvevex.app13828.util.getResizedBitmap
import com.ralvevex.app13828.util.imageUrl
import com.ralvevex.app13828.util.notifyMediaStorage
import com.ralvevex.app13828.util.saveBitmap
import com.ralvevex.app13828.util.startShareImageIntent
import com.ralvevex.app13828.util.toast.ToastType
import com.ralvevex.app13828.util.toast.showToast
import java.io.File
import java.io.IOException
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

class ShareImageExecutor(
        context: Context,
        text: String,
        imageName: String,
        logoFile: File?
) : BaseShareExecutor(context) {
    
    companion object {
        
        private const val TARGET_WIDTH = 1080
        private const val TARGET_HEIGHT = 1080
    }
    
    private val shareImage = ShareImage(imageName, text, logoFile)
    
    override fun share() {
        // An empty image name filters the item out, so the stream completes without showing
        // progress or sharing anything.
        subscription = Observable.just(shareImage)
                .filter { shareImage -> shareImage.imageName.isNotEmpty() }
                .doOnNext { showProgress() }
                .observeOn(Schedulers.io())
                .flatMap {
                    // downloadBitmap returns null on OutOfMemoryError or IOException, and that
                    // null becomes a null path further down.
                    downloadBitmap()?.let { bitmap ->
                        val dstBitmap = context.addWaterMark(bitmap, shareImage.logoFile)
                        // The file path is the image name appended to PROJECT_DIR, so two images
                        // with the same name use the same path.
                        val filePath = Configuration.PROJECT_DIR + shareImage.imageName
                        val file = dstBitmap!!.saveBitmap(filePath)
                        context.notifyMediaStorage(file)
                        Observable.just<String?>(filePath)
                    } ?: Observable.just<String?>(null)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { imagePath ->
                    tryCloseProgress()
                    // The progress dialog is closed first in both cases; a null path means the
                    // bitmap could not be fetched.
                    if (imagePath != null) {
                        startShareImageIntent(context, imagePath, shareImage.text)
                    } else {
                        showToast(context, R.string.IMAGE_TOO_BIG, ToastType.ERROR)
                    }
                }
                .subscribe()
    }
    
    private fun showProgress() {
        Timber.d("showProgress")
        progressDialog.apply {
            setMessage(context.resources.getString(R.string.PREPARING_IMAGE))
            show()
        }
    }
    
    /**
     * Both caught errors are logged and turned into null rather than passed on to the stream.
     */
    private fun downloadBitmap(): Bitmap? {
        Timber.d("downloadBitmap")
        try {
            val uri = Uri.parse(imageUrl(shareImage.imageName))
            return context.getResizedBitmap(uri, TARGET_WIDTH, TARGET_HEIGHT)
        } catch (e: OutOfMemoryError) {
            Timber.e("ERROR: downloadBitmap, OutOfMemoryError")
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }
}
