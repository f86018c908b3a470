/*
 * Sets what a theme must supply for the gallery: item and file layouts, resources for social
 * actions, the album, file list, pager and comments fragments, and the video player style. The
 * album list comes back as a plain Fragment, while the other fragments have base types.
 */
package com.ralvevex.app13828.model.template.abstracttemplate

import android.content.Context

import androidx.fragment.app.Fragment

import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13828.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app13828.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.app13828.model.gallery.Album
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13828.view.videoplayer.PlayerViewStyle

abstract class AbstractGalleryTemplate {

    abstract fun getGalleryItemRes(): Int

    abstract fun getFileLayoutId(): Int

    /**
     * These three label getters may return null, so callers must handle a missing label.
     */
    abstract fun getLikeString(): Int?

    abstract fun getCommentsString(): Int?

    abstract fun getShareString(): Int?

    abstract fun getCommentDrawable(): Int

    abstract fun createGalleryAlbumsFragment(): Fragment

    abstract fun createGalleryFilesFragment(album: Album?): BaseGalleryFilesFragment

    abstract fun createGalleryPagerFragment(items: List<AlbumFile>,
                                            position: Int): BaseGalleryPagerFragment

    abstract fun createCommentsFragment(galleryItem: AlbumFile): BaseCommentsFragment

    abstract fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle
}
