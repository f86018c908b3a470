/*
 * Wraps either a feed item or a gallery album file behind one interface for liking and sharing on
 * the comments screen. The id is fixed at construction from whichever model is present, with the
 * feed item taking priority. Reading liked or likesCount falls back to the album file. Setting
 * liked updates the flag and count on every non-null model and asks the presenter to toggle the
 * like.
 */
package com.ralvevex.app13828.fragment.comments

import androidx.fragment.app.Fragment

import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile

class LikableAndSharableViewModel(
        private val feedModel: FeedModel? = null,
        private val albumFile : AlbumFile? = null,
        private val presenter: CommentsContract.Presenter,
        private val fragment: Fragment
) {

    val id: Int
    /**
     * Reset to 0 at the end of each setter call, so it only ever carries that call's single +1 or
     * -1.
     */
    private var likesOffset = 0

    var liked: Boolean
        get() {
            return if (feedModel != null) {
                feedModel.isLiked
            } else {
                albumFile!!.isLiked
            }
        }
        set(value) {
            if (feedModel != null) {
                feedModel.isLiked = value
            }
            if (albumFile != null) {
                albumFile.isLiked = value
            }
            presenter.requestToggleLike(id)
            // For example, liking an item with 10 likes makes the offset +1 and the count 11, and
            // unliking it then brings it back to 10.
            if (value) {
                likesOffset++
            } else {
                likesOffset--
            }
            if (feedModel != null) {
                feedModel.likesCount += likesOffset
            }
            if (albumFile != null) {
                albumFile.amountOfLikes += likesOffset
            }
            likesOffset = 0
        }

    val likesCount: Int
        get() {
            return if (feedModel != null) {
                feedModel.likesCount
            } else {
                albumFile!!.amountOfLikes
            }
        }

    init {
        if (feedModel != null) {
            id = feedModel.id
        } else {
            // If both models are null, this assertion throws, so construction fails.
            id = albumFile!!.id
        }
    }

    fun share() {
        // The feed item is shared when both models are set.
        if (feedModel != null) {
            presenter.shareFeedItem(fragment, feedModel)
        } else if (albumFile != null) {
            presenter.shareGalleryItem(fragment, albumFile)
        } else {
            throw IllegalStateException("One of those options should be non null")
        }
    }
}
