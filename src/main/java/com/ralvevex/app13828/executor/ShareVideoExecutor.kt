/*
 * Shares a remote video. It shows a progress dialog, downloads the video through FileRepository,
 * writes the response body to a fixed file name and opens a share intent. The Rx stream only
 * starts this work, on the thread that calls share(), and its subscriber just logs. Results come
 * back through the download callbacks, and a coroutine Job links cancelling the dialog to the
 * download.
 */
package com.ralvevex.app13828.executor

import android.content.Context
import com.ralvevex.app13828.R
import com.ralvevex.app13828.component.network.ResponseSubscriber
import com.ralvevex.app13828.component.network.RetrofitException
import com.ralvevex.app13828.component.network.repository.FileRepository
import com.ralvevex.app13828.util.startShareVideoIntent
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.util.writeResponseBodyToDisk
import kotlinx.coroutines.Job
import rx.Observable
import timber.log.Timber

internal class ShareVideoExecutor(
        context: Context,
        videoName: String,
        shareText: String,
        private val requestManager: FileRepository
) : BaseShareExecutor(context) {
    companion object {
        
        /**
         * Every video share writes to this same file name.
         */
        private const val SHARED_VIDEO_NAME = "shared_video.mp4"
    }
    
    private val shareVideo = ShareVideo(videoName, shareText)
    
    override fun share() {
        Timber.d("share")
        subscription = Observable.just(shareVideo)
                .doOnNext { showProgress() }
                .doOnNext { shareVideo ->
                    val job = Job()
                    // Replaces the listener set by the base class; it cancels the download job and
                    // still calls onCancel, so the subscription is unsubscribed too.
                    progressDialog.setOnCancelListener { job.cancel(); onCancel(it) }
                    // A success that arrives after cancellation is dropped without writing or
                    // sharing; a failure closes the dialog and shows the error resource as a
                    // toast.
                    requestManager.downloadVideo(shareVideo.videoName, job,
                            onSuccess = { body ->
                                if (job.isCancelled) return@downloadVideo
                                tryCloseProgress()
                                val file = context.writeResponseBodyToDisk(SHARED_VIDEO_NAME, body)
                                context.startShareVideoIntent(file, shareVideo.shareText)
                            },
                            onFailed = { errorRes, message ->
                                tryCloseProgress()
                                context.showErrorToast(errorRes)
                            })
                }
                .unsafeSubscribe(object : ResponseSubscriber<ShareVideo>() {
                    
                    override fun onSuccess(response: ShareVideo) {
                        Timber.d(response.toString())
                    }
                    
                    override fun onError(exception: RetrofitException,
                                         errorRes: Int?, message: String?) {
                        Timber.d(message)
                    }
                })
    }
    
    private fun showProgress() {
        Timber.d("showProgress")
        progressDialog.apply {
            setMessage(context.resources.getString(R.string.PREPARING_VIDEO))
            show()
        }
    }
}
