/*
 * Sends wishlist add and remove requests from the cart screen to the shop repository, which is
 * taken from the menu controller. The view hears back only on failure: it then shows an error
 * toast and toggles the wishlist button for that product.
 */
package com.ralvevex.app13828.fragment.shop.mycart

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.component.network.repository.ShopRepository
import com.ralvevex.app13828.model.shop.ProductIdModel

class CartPresenter(private val view: CartContract.View,
                    menuController: MenuController) : CartContract.Presenter() {

    private val shopRepository: ShopRepository = menuController.shopRepository

    override fun requestAddToWishList(productId: Int) {
        val productIdModel = ProductIdModel(productId)
        // The success callback is empty. The failure lambda receives the error code and message
        // and passes both to the view.
        shopRepository.addProductToWishlist(productIdModel, coroutineContext, {}, { code, message ->
            view.showErrorToast(code, message)
            view.toggleWishListButton(productId)
        })
    }

    override fun requestRemoveFromWishList(productId: Int) {
        shopRepository.deleteProductFromWishlist(productId, coroutineContext, {}, { code, message ->
            view.showErrorToast(code, message)
            view.toggleWishListButton(productId)
        })
    }
}
