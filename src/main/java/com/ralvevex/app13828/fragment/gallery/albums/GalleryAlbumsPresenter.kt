/*
 * Loads gallery albums page by page through the gallery repository and passes each result or error
 * to the view. It also supplies the gallery title from the menu configuration. The id of the last
 * album received is remembered, so a paginated request continues after it while a non-paginated
 * request starts from the beginning.
 */
package com.ralvevex.app13828.fragment.gallery.albums

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.component.MenuConfigStorage
import com.ralvevex.app13828.component.network.repository.GalleryRepository
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.gallery.Album
import com.ralvevex.app13828.model.settings.NavigationItem

import timber.log.Timber

class GalleryAlbumsPresenter(private val view: GalleryAlbumsContract.View,
                             menuController: MenuController) : GalleryAlbumsContract.Presenter() {

    private val menuConfigStorage = menuController.menuConfigStorage
    private val galleryRepository = menuController.galleryRepository

    /**
     * Pagination cursor: null until a page with albums arrives; it is sent only when isPagination
     * is true.
     */
    private var lastId: Int? = null

    override fun requestAlbumPaginationInfo(count: Int?, isPagination: Boolean) {
        Timber.d("requestAlbumPaginationInfo")
        galleryRepository.getGalleryAlbums(if (isPagination) this.lastId else null, count, coroutineContext, { response: PaginationResponse<Album> ->
            if (!response.data.isNullOrEmpty()) {
                this.lastId = response.data.last().id
            }
            view.onAlbumsPaginationInfoRequestSuccess(response, isPagination)
        }, { errorId, errorMessage -> view.onAlbumsPaginationInfoRequestError(errorId, errorMessage) })
    }

    override fun serverTitle(): String = menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.GALLERY)
}
