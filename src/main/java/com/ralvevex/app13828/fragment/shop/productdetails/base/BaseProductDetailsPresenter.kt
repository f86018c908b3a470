/*
 * Implements the product details presenter by forwarding each request to the shop repository taken
 * from the menu controller. Each call passes the presenter's coroutine context and view callbacks.
 * Product info arrives through onProductInfoReceived. Wish list calls ignore success, and on
 * failure they show the error and flip the wish list button.
 */
package com.ralvevex.app13828.fragment.shop.productdetails.base

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.component.network.repository.ShopRepository
import com.ralvevex.app13828.model.shop.ProductIdModel
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.util.optionpicker.getDimensionsModels

import timber.log.Timber

class BaseProductDetailsPresenter(private val view: BaseProductDetailsContract.View,
                                  menuController: MenuController) : BaseProductDetailsContract.Presenter() {

    private val requestManager: ShopRepository = menuController.shopRepository

    /**
     * Runs synchronously with no repository call, deriving dimensions from the product alone with
     * an empty second list.
     */
    override fun getDimensions(productModel: ProductModel) {
        view.onGetDimensionsSuccess(getDimensionsModels(productModel, emptyList()))
    }

    override fun requestProductInfo(productId: Int) {
        Timber.d("requestProductInfo")
        requestManager.getProductInfo(productId, coroutineContext, view::onProductInfoReceived, view::showErrorToast)
    }

    override fun requestAddToWishList(productId: Int) {
        val model = ProductIdModel(productId)
        // The success callback does nothing, so the wish list button is flipped again only when
        // the request fails.
        requestManager.addProductToWishlist(model, coroutineContext, {}, { errorId: Int?, errorMsg: String? ->
            view.showErrorToast(errorId, errorMsg)
            view.toggleWishListButton()
        })
    }

    override fun requestRemoveFromWishList(productId: Int) {
        // Uses the raw product id here, whereas the add request wraps it in a ProductIdModel.
        requestManager.deleteProductFromWishlist(productId, coroutineContext, {}, { errorId: Int?, errorMsg: String? ->
            view.showErrorToast(errorId, errorMsg)
            view.toggleWishListButton()
        })
    }
}
