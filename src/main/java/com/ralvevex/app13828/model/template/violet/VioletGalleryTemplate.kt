/*
 * Supplies the violet look for the gallery: resource ids for the comment, like and share labels,
 * the comment icon, the album and photo item layouts, a video player style, and factories for the
 * albums, files, pager and comments fragments. Nothing is stored. Each method returns a fixed
 * resource id or a new object built from its arguments.
 */
package com.ralvevex.app13828.model.template.violet

import android.content.Context

import androidx.core.content.ContextCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.fragment.comments.VioletCommentsFragment
import com.ralvevex.app13828.fragment.gallery.albums.VioletGalleryAlbumsFragment
import com.ralvevex.app13828.fragment.gallery.items.VioletGalleryFilesFragment
import com.ralvevex.app13828.fragment.gallery.pager.GalleryPagerFragmentViolet
import com.ralvevex.app13828.model.gallery.Album
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13828.view.videoplayer.PlayerViewStyle

class VioletGalleryTemplate : AbstractGalleryTemplate() {
    /**
     * Declared nullable but always non-null here. Comment and like return plural ids, so callers
     * need a quantity to resolve them, while share returns a plain string id.
     */
    override fun getCommentsString(): Int? {
        return R.plurals.COMMENT
    }

    override fun getLikeString(): Int? {
        return R.plurals.LIKE
    }

    override fun getShareString(): Int? {
        return R.string.SHARE
    }

    override fun getCommentDrawable(): Int {
        return R.drawable.ic_gallery_blueberry_comments
    }

    override fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        // Both colours come from brandColor, so the player is drawn in one colour. The !! makes a
        // missing scrubber drawable fail with NullPointerException.
        val primaryColor = baseContract.brandColor
        val secondaryColor = baseContract.brandColor
        val drawable = ContextCompat.getDrawable(context, R.drawable.outline_time_bar_scrubber)!!
        return PlayerViewStyle(primaryColor, secondaryColor, drawable)
    }

    override fun getGalleryItemRes(): Int {
        return R.layout.item_gallery_album_violet;
    }

    override fun getFileLayoutId(): Int {
        return R.layout.item_gallery_photo_violet
    }

    override fun createGalleryAlbumsFragment(): VioletGalleryAlbumsFragment {
        return VioletGalleryAlbumsFragment.newInstance()
    }

    override fun createCommentsFragment(galleryItem: AlbumFile): VioletCommentsFragment {
        return VioletCommentsFragment.newInstance(galleryItem)
    }

    /**
     * A null album is passed through to the files fragment unchanged.
     */
    override fun createGalleryFilesFragment(album: Album?): VioletGalleryFilesFragment {
        return VioletGalleryFilesFragment.newInstance(album)
    }

    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): GalleryPagerFragmentViolet {
        return GalleryPagerFragmentViolet.newInstance(items, position)
    }
}
