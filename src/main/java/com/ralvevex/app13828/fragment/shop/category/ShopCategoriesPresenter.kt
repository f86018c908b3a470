/*
 * Forwards shop category requests from the view to the shop repository and sends the outcome back
 * to the view's success or error callback.
 */
package com.ralvevex.app13828.fragment.shop.category

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.component.network.repository.ShopRepository
import timber.log.Timber

class ShopCategoriesPresenter(private val view: ShopCategoriesContract.View,
                              menuController: MenuController) : ShopCategoriesContract.Presenter() {

    private val shopRepository: ShopRepository = menuController.shopRepository

    override fun requestShopCategories(parentId: Int?) {
        Timber.d("requestShopCategories")
        // Passing bound view methods leaves the choice of callback to the repository, and the
        // presenter keeps no result itself.
        shopRepository.getShopCategories(
                parentId,
                coroutineContext,
                view::onShopCategoriesRequestSuccess,
                view::onShopCategoriesRequestError)
    }

}
