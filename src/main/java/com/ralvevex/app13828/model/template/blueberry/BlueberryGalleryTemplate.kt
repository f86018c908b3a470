/*
 * Supplies the Blueberry look of the gallery: album and photo row layouts, the comment icon, label
 * resources, the video player style, and the albums, files, pager and comments fragments. Every
 * method returns a resource id or a new fragment or style, and no state is shared between calls.
 * The pager is the only fragment not of a Blueberry class.
 */
package com.ralvevex.app13828.model.template.blueberry

import android.content.Context

import androidx.core.content.ContextCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.fragment.comments.BlueberryCommentsFragment
import com.ralvevex.app13828.fragment.gallery.albums.BlueberryGalleryAlbumsFragment
import com.ralvevex.app13828.fragment.gallery.items.BlueberryGalleryFilesFragment
import com.ralvevex.app13828.fragment.gallery.pager.GalleryPagerFragmentEssential
import com.ralvevex.app13828.model.gallery.Album
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13828.view.videoplayer.PlayerViewStyle

class BlueberryGalleryTemplate : AbstractGalleryTemplate() {

    override fun getGalleryItemRes(): Int {
        return R.layout.item_gallery_album_blueberry
    }

    override fun getFileLayoutId(): Int {
        return R.layout.item_gallery_photo_blueberry
    }

    override fun getCommentDrawable() = R.drawable.ic_gallery_blueberry_comments

    /**
     * Returns a plurals id, so the caller must format it with a count; the Int? return is never
     * null here.
     */
    override fun getCommentsString(): Int? {
        return R.plurals.COMMENT
    }

    override fun getLikeString(): Int? {
        return R.plurals.LIKE
    }

    /**
     * Unlike the comment and like labels, this is a plain string id rather than plurals, so no
     * count is needed.
     */
    override fun getShareString(): Int? {
        return R.string.SHARE
    }

    /**
     * Same brand color, grey time text and scrubber drawable as the feed template's video style;
     * the !! throws if the drawable resolves to null.
     */
    override fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        val brandColor = baseContract.brandColor
        val mediaTimeTextColor = ContextCompat.getColor(context, R.color.text_grey_500)
        val progressBarDrawable = ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!
        return PlayerViewStyle(brandColor, mediaTimeTextColor, progressBarDrawable)
    }

    override fun createCommentsFragment(galleryItem: AlbumFile): BlueberryCommentsFragment {
        return BlueberryCommentsFragment.newInstance(galleryItem)
    }

    override fun createGalleryAlbumsFragment(): BlueberryGalleryAlbumsFragment {
        return BlueberryGalleryAlbumsFragment.newInstance()
    }

    /**
     * album may be null and is passed on as is; the files fragment decides what to show for null.
     */
    override fun createGalleryFilesFragment(album: Album?): BlueberryGalleryFilesFragment {
        return BlueberryGalleryFilesFragment.newInstance(album)
    }

    /**
     * position is forwarded without a range check against items, so an empty list or an
     * out-of-range index reaches the pager unchanged.
     */
    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): GalleryPagerFragmentEssential {
        return GalleryPagerFragmentEssential.newInstance(items, position)
    }
}
