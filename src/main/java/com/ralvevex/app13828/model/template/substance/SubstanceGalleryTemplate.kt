/*
 * Supplies the Substance look for the gallery: factories for the albums, files, pager and comments
 * fragments, layout ids for album and photo rows, a video player style, and the label and icon
 * resources for item actions. Fragment factories pass their arguments straight to each fragment's
 * newInstance. The three label getters return null while the comment icon is a fixed drawable, so
 * this style supplies no like, comment or share string resources but does supply a comment icon.
 */
package com.ralvevex.app13828.model.template.substance

import android.content.Context

import androidx.core.content.ContextCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.fragment.comments.SubstanceCommentsFragment
import com.ralvevex.app13828.fragment.gallery.albums.SubstanceGalleryAlbumsFragment
import com.ralvevex.app13828.fragment.gallery.items.SubstanceGalleryFilesFragment
import com.ralvevex.app13828.fragment.gallery.pager.GalleryPagerFragmentSubstance
import com.ralvevex.app13828.model.gallery.Album
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13828.view.videoplayer.PlayerViewStyle

class SubstanceGalleryTemplate : AbstractGalleryTemplate() {

    override fun getGalleryItemRes(): Int {
        return R.layout.item_gallery_album_substance
    }

    override fun createGalleryAlbumsFragment(): SubstanceGalleryAlbumsFragment {
        return SubstanceGalleryAlbumsFragment.newInstance()
    }

    /**
     * album is nullable and passed through as is, null included.
     */
    override fun createGalleryFilesFragment(album: Album?): SubstanceGalleryFilesFragment {
        return SubstanceGalleryFilesFragment.newInstance(album)
    }

    /**
     * No bounds check happens here; position reaches the pager exactly as given, alongside items.
     */
    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int) : GalleryPagerFragmentSubstance {
        return GalleryPagerFragmentSubstance.newInstance(items, position)
    }

    override fun getFileLayoutId(): Int {
        return R.layout.item_gallery_photo_substance
    }

    override fun createCommentsFragment(galleryItem: AlbumFile): SubstanceCommentsFragment {
        return SubstanceCommentsFragment.newInstance(galleryItem)
    }

    /**
     * Builds the same style as the feed template: brand color for played progress, grey for
     * buffered, and a scrubber drawable whose absence throws at the !!.
     */
    override fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        val playedColor = baseContract.brandColor
        val bufferedColor = ContextCompat.getColor(context, R.color.text_grey_500)
        val dragDrawable = ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!
        return PlayerViewStyle(playedColor, bufferedColor, dragDrawable)
    }

    override fun getLikeString(): Int? {
        return null
    }

    override fun getCommentsString(): Int? {
        return null
    }

    override fun getShareString(): Int? {
        return null
    }

    override fun getCommentDrawable(): Int {
        return R.drawable.ic_gallery_substance_comments
    }

}
