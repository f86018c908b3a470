/*
 * Links the cart view and presenter: the presenter requests wish-list adds and removals by product
 * id, and the view shows errors and flips wished flags.
 */
package com.ralvevex.app13828.fragment.shop.mycart

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled

interface CartContract {

    interface View : OnDrawerOptionEnabled {
        fun showErrorToast(errorId: Int?, errorMsg: String?)
        fun toggleWishListButton(productId: Int)
    }

    abstract class Presenter : BasePresenter() {
        internal abstract fun requestAddToWishList(productId: Int)
        internal abstract fun requestRemoveFromWishList(productId: Int)
    }
}
