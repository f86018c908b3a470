/*
 * Shows a section's attachments either as one image or as a swipeable pager, and opens the
 * full-screen gallery when either is tapped. initSectionPhotos converts the attachments into the
 * files list, then picks one of three layouts through open hooks that subclasses extend to toggle
 * their own views. The click handlers read the shared files field when tapped, so they always use
 * the list from the latest bind.
 */
package com.ralvevex.app13828.recycler.holder.page.itemsingle

import android.view.View
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.adapter.PhotosAdapter
import com.ralvevex.app13828.component.network.ImageDownloader
import com.ralvevex.app13828.model.adapter.ToGeekFileConverter
import com.ralvevex.app13828.model.addon.TabSectionsItem
import com.ralvevex.app13828.model.file.geekFile.GeekFile
import com.ralvevex.app13828.model.file.geekFile.isVideoFile
import com.ralvevex.app13828.recycler.holder.page.BaseSectionViewHolder
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.extension.android.visibleIf

abstract class BaseItemSinglePageViewHolder(view: View, menuController: MenuController): BaseSectionViewHolder(view, menuController),
        PhotosAdapter.OnPhotoClickedListener {
    private val singleIv: ImageView = view.findViewById(R.id.single_image_view)
    protected val sectionPhotoVp: ViewPager = view.findViewById(R.id.section_photos_view_pager)
    private val playBtn: ImageView = view.findViewById(R.id.play_btn)

    /**
     * Replaced on each initSectionPhotos rather than filled in place.
     */
    protected var files = ArrayList<GeekFile>()

    init {
        // Set once at construction. It uses index 0 because the single image only ever shows the
        // first file.
        singleIv.setOnClickListener {
            menuController.navigationController.goFullScreenGallery(singleIv, files, 0)
        }
    }

    override fun initSectionPhotos(sectionItem: TabSectionsItem) {
        val convertedFiles = ToGeekFileConverter().convert(sectionItem.attachments)
        files = convertedFiles
        // Hidden first so a recycled holder does not keep a play button from an earlier bind. Only
        // the single-file branch can turn it back on.
        playBtn.gone()
        if (files.isNotEmpty()) {
            // One attachment shows the image view and hides the pager. Two or more, say three,
            // hide the image view and page through all three.
            if (files.size == 1) {
                hideViewPager()

                val file = files.first()
                menuController.imageDownloader.downloadArtyGeekImage(singleIv, file.getImageName())
                playBtn.visibleIf(file.isVideoFile())

            } else {
                hideImageView()
                setupViewPager()
            }
        } else {
            hideAllImageViews()
        }
    }

    protected open fun hideAllImageViews() {
        singleIv.gone()
        sectionPhotoVp.gone()
    }

    protected open fun hideViewPager() {
        singleIv.visible()
        sectionPhotoVp.gone()
    }

    protected open fun hideImageView() {
        singleIv.gone()
        sectionPhotoVp.visible()
    }

    /**
     * Each call builds a new PhotosAdapter over the current files and resets the pager to its
     * first page.
     */
    protected open fun setupViewPager() {
        sectionPhotoVp.apply {
            val adapter = PhotosAdapter(this, files, this@BaseItemSinglePageViewHolder, menuController)
            this.adapter = adapter
            currentItem = 0

            setOnClickListener {
                // Passes no shared view, unlike the single-image click, and opens the gallery at
                // the page currently shown.
                menuController.navigationController.goFullScreenGallery(null, files, currentItem)
            }

            adapter.showPlayButtonAnimation()
        }
    }

    /**
     * Called by PhotosAdapter with the tapped image and its index into files.
     */
    override fun onPhotoClicked(sharedImage: ImageView, position: Int) {
        menuController.navigationController.goFullScreenGallery(sharedImage, files, position)
    }
}
