package com.ralvevex.app13828.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.serverattachment.ServerAttachment
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.view.VideoHostingView

import timber.log.Timber

/**
 * Shows a hosted video attachment (YouTube, Youku or any other link) in a fullscreen web view.
 */
class FullscreenWebViewActivity : AppCompatActivity() {

    private val videoHostingView by view<VideoHostingView>(R.id.videoHostingView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_fullscreen_web_view)
        val attachment: ServerAttachment? = intent.getParcelableExtra(ATTACHMENT_EXTRA)
        Timber.d("onCreate, url ${attachment?.url}")
        // Hosting attachments may carry their link in fileName rather than url.
        videoHostingView.setupWebView(attachment?.url ?: attachment?.fileName, attachment?.type)
    }

    companion object {
        private const val ATTACHMENT_EXTRA = "ATTACHMENT_EXTRA"

        @JvmStatic
        fun startMe(context: Context, attachment: ServerAttachment) {
            val intent = Intent(context, FullscreenWebViewActivity::class.java)
            intent.putExtra(ATTACHMENT_EXTRA, attachment)
            // Views may hand over a non-activity context, which needs a task of its own.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
