/*
 * Contract between the addon screen's view and its presenter: the presenter loads app pages,
 * resolves page titles and sends a sharing email, and reports each outcome back through the view's
 * success or error callbacks.
 */
package com.ralvevex.app13828.fragment.addon

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.addon.AppPageModel
import com.ralvevex.app13828.model.addon.PageEmailModel

interface AddonContract {

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {
        fun onAddonRequestSuccess(model: AppPageModel)
        /**
         * Both error fields are nullable, so the view has to handle a missing id or message.
         */
        fun onAddonRequestError(errorId: Int?, errorMsg: String?)
        fun onSharePageSuccess()
        fun onSharePageFail(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestAppPages()
        abstract fun getTitle(pageId: Int): String
        abstract fun sendSharingEmail(pageEmailModel: PageEmailModel)
    }
}
