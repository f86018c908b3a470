/*
 * Defines the view and presenter roles for a tab page's sections list, which is loaded by cursor:
 * the presenter fetches one batch and reports back through the success or fail callback.
 */
package com.ralvevex.app13828.fragment.addon.page

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.BasePaginationListView
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.addon.TabSectionsItem

interface PageContract {
    interface View : BasePaginationListView {

        fun getSectionsSuccess(sections: PaginationResponse<TabSectionsItem>,
                                       pagination: Boolean)

        fun getSectionsFail(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * A null lastSectionId asks for the first batch; otherwise it is the id of the last
         * section already loaded.
         */
        abstract fun getSections(tabId: Int, lastSectionId: Int?, isPagination: Boolean)
    }
}
