/*
 * Forwards the gallery pager's like toggles, share increments and saved page positions to the
 * GalleryRepository taken from the MenuController, passing along its coroutine context. Like
 * results go back to the view through onToggleLikeSuccess and onToggleLikeError, while share
 * increments ignore both outcomes. updateLikesInModel changes only the local item, flipping its
 * like state and count.
 */
package com.ralvevex.app13828.fragment.gallery.pager

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.component.network.repository.GalleryRepository
import com.ralvevex.app13828.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile
import timber.log.Timber

class GalleryPagerPresenter (
    private val view: GalleryPagerContract.View,
    menuController: MenuController
) : GalleryPagerContract.Presenter() {

    private val galleryRepository: GalleryRepository = menuController.galleryRepository

    override fun requestToggleLike(itemId: Int) {
        Timber.d("requestToggleLike")
        galleryRepository.toggleAlbumItemLike(ToggleAlbumItemLikeModel(itemId), coroutineContext, view::onToggleLikeSuccess, view::onToggleLikeError)
    }

    override fun requestIncrementAmountOfShares(itemId: Int) {
        Timber.d("requestIncrementAmountOfShares")
        galleryRepository.incrementAmountOfShares(itemId, coroutineContext, {}, {id, msg -> })
    }

    override fun updateLikesInModel(item: AlbumFile) {
        item.isLiked = item.isLiked.not()
        // Moves the count in the direction of the new state: an unliked item with 5 likes becomes
        // liked with 6, and unliking it again gives 5.
        item.amountOfLikes = if (item.isLiked) item.amountOfLikes + 1 else item.amountOfLikes - 1
        item.amountOfLikes = item.amountOfLikes

        if (item.isLiked) {
            view.startLikeAnimation()
        }
    }

    override fun saveCurrentPage(page: Int, key: String) {
        galleryRepository.saveCurrentPage(page, key)
    }

    override fun getCurrentPage(key: String): Int? {
        return galleryRepository.getCurrentPage(key)
    }

    override fun clearCurrentPage(key: String) {
        galleryRepository.clearCurrentPage(key)
    }
}
