/*
 * Loads wish-list pages and deletes wishes through the repositories exposed by MenuController,
 * passing results back to the view. Paging is cursor-based: the presenter keeps the id of the last
 * wish received and sends it with the next-page request.
 */
package com.ralvevex.app13828.fragment.history.mywishlist

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.history.WishModel

import timber.log.Timber

class MyWishListPresenter(private val view: MyWishListContract.View,
                          private val menuController: MenuController) : MyWishListContract.Presenter() {

    // Id of the last loaded wish, used as the cursor for the next page
    private var lastId: Int? = null

    /**
     * The repository is called with the product id, while success reports back the full model to
     * the view.
     */
    override fun requestDeleteFromWishList(model: WishModel) {
        Timber.d("requestDeleteFromWishList, $model")
        menuController.shopRepository
                .deleteProductFromWishlist(model.productId, coroutineContext, {
                    view.onProductRemovedFromWishList(model)
                }, view::showErrorToast)
    }

    override fun requestWishesPaginationInfo(isPagination: Boolean) {
        Timber.d("requestWishesPaginationInfo")
        // A refresh (false) resets the cursor to null, so the first page is fetched. A next-page
        // request (true) keeps the stored id, for example 42, so the page after wish 42 is asked
        // for.
        lastId = lastId.takeIf { isPagination }
        menuController.myAccountRepository
                .getMyWishListPaginationInfo(lastId, coroutineContext, { response ->
                    val data = response.data
                    if (data != null && data.isNotEmpty()) {
                        // The cursor only moves on a non-empty page, so an empty page leaves it at
                        // the previous last wish.
                        lastId = data.last().wishId
                    }
                    view.onWishListPaginationInfoRequestSuccess(response, isPagination)
                    // hideLoading runs on both success and error, after the view has been updated.
                    view.hideLoading()
                }, { code, message ->
                    view.showErrorToast(code, message)
                    view.hideLoading()
                })
    }
}
