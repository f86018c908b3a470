/*
 * Builds each full-screen gallery page from the GeekFile at the same index, choosing the fragment
 * type from the file's attachment type; the page count is the file list size.
 */
package com.ralvevex.app13828.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.fragment.gallery.FullscreenGalleryImageFragment
import com.ralvevex.app13828.fragment.gallery.FullscreenGalleryVideoHostingFragment
import com.ralvevex.app13828.fragment.gallery.fullscreengalleryvideo.FullscreenGalleryVideoFragment
import com.ralvevex.app13828.model.file.ServerAttachmentType
import com.ralvevex.app13828.model.file.geekFile.GeekFile

class FullScreenImageGalleryAdapter(fragmentManager: FragmentManager,
                                    private val mFiles: List<GeekFile>,
                                    private val mBaseContract: BaseContract)
    : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        val file: GeekFile = mFiles[position]
        // YOUTUBE and YOUKU pages need a non-null url, and every type without its own branch needs
        // a non-null imageName, because the !! casts throw otherwise; VIDEO pages receive the
        // whole file.
        return when (file.type) {
            ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU ->
                return FullscreenGalleryVideoHostingFragment.newInstance(file.url!!, file.type)
            ServerAttachmentType.VIDEO -> FullscreenGalleryVideoFragment.newInstance(file)
            else -> return FullscreenGalleryImageFragment.newInstance(file.imageName!!);
        }
    }

    override fun getCount() = mFiles.size
}
