/*
 * Defines the contract between the product details screen and its presenter. The presenter loads a
 * product, builds its dimension list, and adds the product to or removes it from the wish list. It
 * reports each outcome back through the view callbacks.
 */
package com.ralvevex.app13828.fragment.shop.productdetails.base

import com.ralvevex.app13828.adapter.PhotosAdapter
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.shop.DimensionsModel
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.view.ItemPickerView

interface BaseProductDetailsContract {

    interface View : PhotosAdapter.OnPhotoClickedListener, OnDrawerOptionEnabled, ItemPickerView.OnDimensionItemSelected {

        fun onProductInfoReceived(product: ProductModel)
        fun onGetDimensionsSuccess(dimensionsModels: List<DimensionsModel>)
        /**
         * Either argument may be null, which matches the error callback shape the presenter hands
         * to the shop repository.
         */
        fun showErrorToast(errorId: Int?, errorMsg: String?)
        fun toggleWishListButton()
    }

    abstract class Presenter : BasePresenter() {
        abstract fun getDimensions(productModel: ProductModel)
        abstract fun requestProductInfo(productId: Int)
        abstract fun requestAddToWishList(productId: Int)
        abstract fun requestRemoveFromWishList(productId: Int)
    }
}
