/*
 * Abstract feed row for a single-image post that also provides the animated like view through
 * AnimatedLikeViewProvider. Its views are found through the view delegate, and the constructor's
 * init block sets ogiView and installs the photo click handler once. Each bindModel passes the
 * like view to the social options, sets the description and adjusts the media container height. It
 * then downloads the first file's image with a fixed placeholder and restores the comment's expand
 * state.
 */
package com.ralvevex.app13828.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.util.AnimatedLikeViewProvider
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.model.feed.firstFileName
import com.ralvevex.app13828.view.ExpandableTextView

abstract class BaseFeedImageView @JvmOverloads constructor(context: Context,
                                                           attrs: AttributeSet? = null,
                                                           defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr), AnimatedLikeViewProvider {

    override val animatedLikeView: ImageView by view(R.id.animated_like)
    private val commentView: ExpandableTextView by view(R.id.comment)
    private val photoView: ImageView by view(R.id.photo)
    private val mediaContainer: View by view(R.id.media_container)

    init {
        ogiView = findViewById<BaseOgiView>(R.id.ogi_view)
        photoView.setOnClickListener {
            val navigationController = menuController.navigationController
            val view = photoView
            // The click expects the current feedModel to have a first file name; the unwrap throws
            // otherwise.
            val imageName = feedModel.firstFileName()!!
            navigationController.goImageFullScreen(view, imageName)
        }
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // Skipped when the base view has no socialOptionsView.
        socialOptionsView?.setAnimatedLikeView(animatedLikeView)
        commentView.setText(model.getDescription())
        adjustMediaContainerHeight(mediaContainer, model)

        // The name may be null here and is handed to the downloader as is, unlike the click
        // handler.
        val imageName = model.firstFileName()
        menuController.imageDownloader.downloadArtyGeekImage(photoView, imageName, R.drawable.image_placeholder)
        // Runs last in the bind, after the new description has been set.
        commentView.restoreExpand()
    }

}
