/*
 * Lets a fragment trim a chosen video and receive the URI of the trimmed file. startForResult
 * turns the content URI into a file path with FileUtils.getPath and passes it as an extra.
 * onCreate sets the trimmer's maximum duration, makes this activity its listener, sets the output
 * directory and then loads the path. The trimmer reports back through getResult on success or
 * cancelAction on cancel, and both finish the activity.
 */
package com.ralvevex.app13828.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ralvevex.app13828.Configuration
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.base.BaseActivity
import kotlinx.android.synthetic.main.activity_video_trimmer.*
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener
import life.knowledge4.videotrimmer.utils.FileUtils
import timber.log.Timber

class VideoTrimmerActivity : BaseActivity(), OnTrimVideoListener {

    companion object {
        private const val VIDEO_PATH_EXTRA = "VIDEO_PATH_EXTRA"

        fun startForResult(fragment: Fragment, requestCode: Int, videoUri: Uri) {
            val context = fragment.context
            val intent = Intent(context, VideoTrimmerActivity::class.java)
            // If the fragment has no context, the extra is null and onCreate falls back to an
            // empty path.
            intent.putExtra(VIDEO_PATH_EXTRA, context?.let { FileUtils.getPath(it, videoUri) })
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_video_trimmer)

        val path = intent.getStringExtra(VIDEO_PATH_EXTRA) ?: ""
        Timber.d("onCreate, path $path")
        with (videoTrimmer) {
            setMaxDuration(Configuration.UPLOAD_VIDEO_MAX_DURATION_SEC)
            // The listener is set before the video is loaded, so callbacks always reach this
            // activity.
            setOnTrimVideoListener(this@VideoTrimmerActivity)

            setDestinationPath(Configuration.PROJECT_VIDEO_DIR)
            setVideoURI(Uri.parse(path))
        }
    }

    override fun onTrimStarted() {}

    override fun getResult(uri: Uri?) {
        Timber.d("getResult(uri = [$uri])")
        // A null uri finishes without calling setResult, so the caller gets the Activity default
        // of RESULT_CANCELED and no data.
        uri?.let {
            val intent = Intent()
            intent.data = it
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    override fun cancelAction() {
        Timber.d("cancelAction()")
        // The trimmer is released before the cancellation is reported and the activity closes.
        videoTrimmer.destroy()
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onError(message: String) {}
}
