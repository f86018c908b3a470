/*
 * Displays a hosted video as a thumbnail with an expandable description, and opens the first
 * attachment full screen when tapped. Binding runs the base class binding first, then fills the
 * thumbnail, text and click listener from the model's attachments.
 */
package com.ralvevex.app13828.view.feed

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.FullscreenWebViewActivity
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.model.serverattachment.ServerAttachment
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.view.ExpandableTextView

abstract class BaseFeedVideoHostingView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr) {

    private val imageView: ImageView by view(R.id.imageView)
    private val text: ExpandableTextView by view(R.id.text)

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initWebView(model)
    }

    private fun initWebView(model: FeedModel) {
        // A null or empty list yields a null attachment, so the thumbnail falls back to the
        // placeholder.
        val attachment: ServerAttachment? = model.attachments?.firstOrNull()

        // A null thumbnail is passed to the downloader as it is, with image_placeholder given as
        // the fallback drawable.
        imageView.let {
            menuController.imageDownloader.downloadArtyGeekImage(it, attachment?.thumbnail, R.drawable.image_placeholder)
        }

        text.text = model.description

        // Each bind replaces the previous listener. The attachment is captured at bind time, and a
        // tap does nothing when it or its url is null.
        setOnClickListener {
            if (attachment != null && attachment.url != null) {
                FullscreenWebViewActivity.startMe(this.rootView.context, attachment)
            }
        }
    }

}
