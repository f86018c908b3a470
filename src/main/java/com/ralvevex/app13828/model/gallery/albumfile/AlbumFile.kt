package com.ralvevex.app13828.model.gallery.albumfile

import android.os.Parcelable
import com.ralvevex.app13828.model.gallery.AlbumFileType
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * One photo or video of an album. Videos carry a thumbnail; hosted videos a youTubeUrl.
 */
@Parcelize
data class AlbumFile(val id: Int = 0,
                     val type: AlbumFileType = AlbumFileType.IMAGE,
                     val fileName: String? = null,
                     val thumbnail: String = "",
                     val youTubeUrl: String? = null,
                     var isLiked: Boolean = false,
                     var amountOfLikes: Int = 0,
                     val amountOfComments: Int = 0) : Parcelable, Serializable

/**
 * The image to show for the file: the picture itself, or the thumbnail of a video.
 */
val AlbumFile.previewImage: String?
    get() = if (type == AlbumFileType.IMAGE) fileName else thumbnail
