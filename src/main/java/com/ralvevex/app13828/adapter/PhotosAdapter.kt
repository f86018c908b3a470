/*
 * Builds one view per GeekFile for a ViewPager of product media. Images are downloaded into an
 * ImageView, VIDEO files also show a play button, YOUTUBE and YOUKU switch a ViewFlipper to a web
 * view, and other types get a placeholder. Tapping an image reports the pager's current item to
 * the listener. The play-button pop-in animation belongs to the first VIDEO page instantiated and
 * runs once that page exists and showPlayButtonAnimation has been called, in either order.
 */
package com.ralvevex.app13828.adapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ViewFlipper

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.component.network.ImageDownloader
import com.ralvevex.app13828.model.file.ServerAttachmentType
import com.ralvevex.app13828.model.file.geekFile.GeekFile
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.view.VideoHostingView

import timber.log.Timber

class PhotosAdapter(private val viewPager: ViewPager,
                    private val files: List<GeekFile>,
                    private val onPhotoClickedListener: OnPhotoClickedListener?,
                    private val menuController: MenuController) : PagerAdapter() {

    /** All video have same animation queue take care of what is previously visible  */
    private var pendingPlayButtonAnimation: PlayButtonAnimationRunnable? = null
    /**
     * Set when showPlayButtonAnimation is called before any VIDEO page exists, so that page runs
     * the animation as soon as it is built.
     */
    private var shouldShowPendingAnimation = false
    /**
     * Ensures that only the first VIDEO page instantiated receives the pending animation.
     */
    private var isFirstInstantiated = false

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutInflater = container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = layoutInflater.inflate(R.layout.product_details_photo_item, container, false)
        val playButton = itemView.findViewById<View>(R.id.play_button_container)
        val imageView = itemView.findViewById<ImageView>(R.id.imageView)
        val videoHostingViewFlipper = itemView.findViewById<ViewFlipper>(R.id.viewFlipper)
        val videoWebView = itemView.findViewById<VideoHostingView>(R.id.web_view)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only page 0 gets the product-image transition name, so it alone takes part in the
            // shared-element transition; the other pages get a fixed name.
            imageView.transitionName = if (position == 0) container.resources.getString(R.string.transition_name_product_image) else "dummy_transition"
        }
        val file = files[position]
        when (file.type) {
            ServerAttachmentType.IMAGE -> instantiateImageType(file, imageView)
            ServerAttachmentType.VIDEO -> {
                Timber.d("instantiateItem VIDEO_TYPE")
                if (!isFirstInstantiated) {
                    isFirstInstantiated = true
                    pendingPlayButtonAnimation = PlayButtonAnimationRunnable(playButton)
                    //suppose we have 3 product, first is video product(our first instantiated view),
                    //we have not called showPlayButtonAnimation yet, but animation from second is already
                    //recognized and we must show it
                    if (shouldShowPendingAnimation && pendingPlayButtonAnimation != null) {
                        pendingPlayButtonAnimation!!.run()
                    }
                }
                playButton.visible()
                instantiateImageType(file, imageView)
            }
            ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU -> {
                Timber.d("instantiateItem YouTube/YouKu %s", file.type)
                // Moves the flipper to its next child to show the web view, which is set up only
                // when the url is non-null.
                videoHostingViewFlipper.showNext()
                file.url?.let { videoWebView.setupWebView(it, file.type) }
                playButton.visible()
                instantiateImageType(file, imageView)
            }
            else -> {
                Timber.d("instantiateItem UNKNOWN_TYPE")
                imageView.setImageResource(R.drawable.ic_blueberry_placeholder)
            }
        }
        // The returned view is the object that isViewFromObject compares against and destroyItem
        // later removes.
        container.addView(itemView, 0)
        return itemView
    }

    private fun instantiateImageType(file: GeekFile, imageView: ImageView) {
        Timber.d("instantiateItem IMAGE_TYPE")
        menuController.imageDownloader.downloadArtyGeekImage(imageView, file.imageName, R.drawable.image_placeholder)
        // Reports viewPager.currentItem rather than this page's position; the two match when the
        // tapped page is the one shown.
        imageView.setOnClickListener { onPhotoClickedListener?.onPhotoClicked(imageView, viewPager.currentItem) }
    }

    fun showPlayButtonAnimation() {
        // If the first VIDEO page already exists, its animation runs now and is dropped; otherwise
        // the flag makes that page run it when it is instantiated.
        pendingPlayButtonAnimation?.run {
            run()
            pendingPlayButtonAnimation = null
        } ?: run { shouldShowPendingAnimation = true}
    }

    override fun getCount(): Int {
        return files.size
    }

    override fun destroyItem(view: ViewGroup, pos: Int, any: Any) {
        view.removeView(any as View)
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    interface OnPhotoClickedListener {
        fun onPhotoClicked(sharedImage: ImageView, position: Int)
    }

    private class PlayButtonAnimationRunnable(private val mPlayButtonContainer: View) : Runnable {

        /**
         * Shrinks the container to zero scale and makes it visible, then posts the scale-up to 1
         * so that it starts from the view's queue after these settings take effect.
         */
        override fun run() {
            mPlayButtonContainer.scaleX = 0f
            mPlayButtonContainer.scaleY = 0f
            mPlayButtonContainer.visibility = View.VISIBLE
            mPlayButtonContainer.post { mPlayButtonContainer.animate().scaleX(1f).scaleY(1f) }
        }
    }
}
