/*
 * Implements the gallery files presenter by passing requests to the gallery repository taken from
 * the MenuController and routing each result back to the view. Successes reach
 * onAlbumFilesPaginationInfoRequestSuccess with the caller's isPagination flag, and failures reach
 * onRequestError. It also supplies the gallery menu title and random-height item sizes for
 * staggered grids.
 */
package com.ralvevex.app13828.fragment.gallery.items

import android.content.res.Resources
import android.view.ViewGroup
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.component.MenuConfigStorage
import com.ralvevex.app13828.component.network.repository.GalleryRepository
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13828.model.settings.NavigationItem
import com.ralvevex.app13828.util.randomPxSize

class GalleryFilesPresenter(
        private val view: GalleryFilesContract.View,
        menuController: MenuController
) : GalleryFilesContract.Presenter() {

    private val menuConfigStorage = menuController.menuConfigStorage

    private val galleryRepository = menuController.galleryRepository


    /**
     * Runs on the presenter's coroutineContext. The success lambda captures isPagination, so the
     * view gets back the same flag it passed in.
     */
    override fun requestAlbumItems(albumId: Int?, id: Int?, count: Int?, isPagination: Boolean) {
        galleryRepository.getGalleryAlbumItems(albumId, id, count, coroutineContext,
                { response -> view.onAlbumFilesPaginationInfoRequestSuccess(response, isPagination) },
                { errorId, errorMsg -> view.onRequestError(errorId, errorMsg) })
    }

    override fun requestAlbumAllItems(id: Int?, count: Int?, isPagination: Boolean) {
        galleryRepository.getGalleryAlbumAllItems(id, count, coroutineContext,
                { response -> view.onAlbumFilesPaginationInfoRequestSuccess(response, isPagination) },
                { errorId, errorMsg -> view.onRequestError(errorId, errorMsg) })
    }

    /**
     * Title of the menu entry whose type is GALLERY, as held by the menu config storage.
     */
    override fun serverTitle(): String {
        return menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.GALLERY)
    }

    /**
     * Returns count params, each of width itemWidth and a height from resources.randomPxSize(85,
     * 180). A count of 0 or less yields an empty list.
     */
    override fun generateStaggeredItemSizes(resources: Resources, count: Int, itemWidth: Int): List<ViewGroup.LayoutParams> {
        val itemSizes: MutableList<ViewGroup.LayoutParams> = ArrayList()

        for (i in 0..count - 1) {
            val randomSize = resources.randomPxSize(85, 180)
            itemSizes.add(ViewGroup.LayoutParams(itemWidth, randomSize))
        }
        return itemSizes
    }
}
