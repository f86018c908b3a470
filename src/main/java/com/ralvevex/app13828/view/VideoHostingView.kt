package com.ralvevex.app13828.view

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.ralvevex.app13828.model.file.ServerAttachmentType

/**
 * Plays a video of a hosting service (YouTube, Youku) in that service's embedded player.
 */
class VideoHostingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private val webView = WebView(context).apply {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    init {
        addView(webView)
    }

    /**
     * Loads the embedded player for the video link; a null link leaves the view empty. Links of
     * other types are opened as they are.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView(url: String?, type: ServerAttachmentType?) {
        url ?: return
        with(webView) {
            settings.javaScriptEnabled = true
            settings.mediaPlaybackRequiresUserGesture = false
            webChromeClient = WebChromeClient()
            webViewClient = WebViewClient()
            loadUrl(embedUrl(url, type))
        }
    }

    private fun embedUrl(url: String, type: ServerAttachmentType?): String {
        val videoId = videoId(url) ?: return url
        return when (type) {
            ServerAttachmentType.YOUTUBE -> YOUTUBE_EMBED_URL + videoId
            ServerAttachmentType.YOUKU -> YOUKU_EMBED_URL + videoId
            else -> url
        }
    }

    /**
     * "https://www.youtube.com/watch?v=ID", "https://youtu.be/ID" and "https://v.youku.com/v_show/id_ID.html"
     * all give ID.
     */
    private fun videoId(url: String): String? {
        val uri = Uri.parse(url)
        uri.getQueryParameter("v")?.let { return it }
        val lastSegment = uri.lastPathSegment ?: return null
        return lastSegment.removePrefix("id_").removeSuffix(".html").takeIf { it.isNotEmpty() }
    }

    companion object {
        private const val YOUTUBE_EMBED_URL = "https://www.youtube.com/embed/"
        private const val YOUKU_EMBED_URL = "https://player.youku.com/embed/"
    }
}
