/*
 * Defines the contract between the presenter and the view. The presenter is asked for categories
 * under an optional parent id and answers through exactly one of the view's two callbacks. The
 * view also serves as the refresh listener and decides whether the drawer is enabled.
 */
package com.ralvevex.app13828.fragment.shop.category

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.shop.ShopCategoryModel

interface ShopCategoriesContract {
    abstract class Presenter : BasePresenter() {
        /**
         * A null parentId requests the top-level categories.
         */
        internal abstract fun requestShopCategories(parentId: Int?)
    }

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onShopCategoriesRequestSuccess(shopCategories: List<ShopCategoryModel>)

        fun onShopCategoriesRequestError(errorId: Int?, errorMsg: String?)
    }
}
