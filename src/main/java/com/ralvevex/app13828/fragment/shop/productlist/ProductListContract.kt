/*
 * Defines both sides of the product list screen's view/presenter pairing. The view receives
 * first-page or later-page results, errors and wish-list button reversals, while the presenter
 * fetches products by category and changes wish-list membership.
 */
package com.ralvevex.app13828.fragment.shop.productlist

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel

interface ProductListContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onProductsReceived(products: PaginationResponse<out ProductModel>)
        /**
         * Used instead of onProductsReceived when the request was made with isPagination true.
         */
        fun onGetPaginationProducts(products: PaginationResponse<out ProductModel>)
        fun toggleWishListButton(product: ProductModel)
        /**
         * Either argument may be null.
         */
        fun onErrorReceived(serverErrorId: Int?, serverErrorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        /**
         * isPagination only decides which view callback receives the result.
         */
        internal abstract fun requestProductsListByCategory(categoryId: Int, lastItemId: Int?, isPagination: Boolean)
        internal abstract fun requestAddToWishList(product: ProductModel)
        internal abstract fun requestRemoveFromWishList(product: ProductModel)
    }
}
