/*
 * Shows one photo or video attached to a comment and opens it full screen when tapped. The caller
 * must call setMenuController and then bindModel before the view is drawn or tapped, because
 * bindModel loads the image through the controller's image downloader. The tap handlers read the
 * bound item and the controller's navigation controller.
 */
package com.ralvevex.app13828.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.gallery.AlbumFileType
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13828.util.AnimatedLikeViewProvider
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.joooonho.SelectableRoundedImageView

// Widget that displays a gallery item (photo or video) attached to a comment
class CommentGalleryView @JvmOverloads constructor(
        context: Context? = null,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context!!, attrs, defStyleAttr), AnimatedLikeViewProvider {

    /**
     * Kotlin runs initializers and init blocks in declaration order, so the layout has to be
     * inflated here. Otherwise the findViewById calls below would find nothing and the non-null
     * properties would fail.
     */
    init {
        inflate(context, R.layout.content_comment_gallery_container, this)
    }

    private val photoView: SelectableRoundedImageView = findViewById(R.id.photo)
    private val playView: ImageView = findViewById(R.id.play)

    /**
     * Exposed through AnimatedLikeViewProvider so that other code can play a like animation over
     * this gallery item.
     */
    override val animatedLikeView: ImageView = findViewById(R.id.animated_like)

    /**
     * Both listeners read the lateinit fields below, so a tap before binding throws
     * UninitializedPropertyAccessException.
     */
    init {
        photoView.setOnClickListener {
            // A video tap opens the video player with the thumbnail and the file name. Any other
            // type opens the image viewer with the file name only.
            if (galleryItem.type == AlbumFileType.VIDEO) {
                val navigationController = menuController.navigationController
                navigationController.goVideoFullScreen(photoView, galleryItem.thumbnail, galleryItem.fileName!!)
            } else {
                val navigationController = menuController.navigationController
                navigationController.goImageFullScreen(photoView, galleryItem.fileName!!)
            }
        }
        // The play overlay does the same thing as tapping a video's photo.
        playView.setOnClickListener {
            val navigationController = menuController.navigationController
            navigationController.goVideoFullScreen(photoView, galleryItem.thumbnail, galleryItem.fileName!!)
        }
    }

    private lateinit var galleryItem: AlbumFile
    private lateinit var menuController: MenuController


    /**
     * Needs menuController to be set already. For a video, the play icon is shown and the
     * thumbnail is loaded. For a photo, the icon is hidden and the file itself is loaded, with a
     * placeholder shown meanwhile.
     */
    fun bindModel(model: AlbumFile) {
        this.galleryItem = model
        playView.visibleIf(model.type == AlbumFileType.VIDEO)
        menuController.imageDownloader
                .downloadArtyGeekImage(
                        photoView,
                        if (model.type == AlbumFileType.VIDEO) model.thumbnail else model.fileName,
                        R.drawable.image_placeholder
                )
    }

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }
}
