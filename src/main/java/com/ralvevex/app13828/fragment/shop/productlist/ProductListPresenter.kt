/*
 * Connects the product list view to the shop repository. Each request runs in the presenter's
 * coroutineContext, and its result or error is routed back to the view. Wish-list success
 * callbacks do nothing. On failure the view gets the error and is then asked to toggle the button
 * again.
 */
package com.ralvevex.app13828.fragment.shop.productlist

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.shop.ProductIdModel
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import timber.log.Timber

class ProductListPresenter(private val view: ProductListContract.View,
                           menuController: MenuController
) : ProductListContract.Presenter() {

    /**
     * Read from the menu controller once, at construction.
     */
    private val shopRepository = menuController.shopRepository

    override fun requestProductsListByCategory(categoryId: Int, lastItemId: Int?, isPagination: Boolean) {
        Timber.d("requestProductsListByCategory $categoryId")
        shopRepository.getShopCategoryProducts(
                categoryId,
                lastItemId,
                coroutineContext,
                { products ->
                    if (isPagination) {
                        view.onGetPaginationProducts(products)
                    } else {
                        view.onProductsReceived(products)
                    }
                },
                { errorId, errorMsg -> view.onErrorReceived(errorId, errorMsg) }
        )
    }

    override fun requestAddToWishList(product: ProductModel) {
        // Adding wraps the id in ProductIdModel, while removal passes the bare id.
        val model = ProductIdModel(product.id)
        shopRepository.addProductToWishlist(
                model,
                coroutineContext,
                {},
                { errorId, errorMsg ->
                    view.onErrorReceived(errorId, errorMsg)
                    // The error is reported first, then the button is flipped back.
                    view.toggleWishListButton(product)
                }
        )
    }

    override fun requestRemoveFromWishList(product: ProductModel) {
        shopRepository.deleteProductFromWishlist(
                product.id,
                coroutineContext,
                {},
                { errorId, errorMsg ->
                    view.onErrorReceived(errorId, errorMsg)
                    view.toggleWishListButton(product)
                }
        )
    }
}
