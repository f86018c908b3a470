/*
 * Forwards section requests to the addon repository held by the menu controller and relays the
 * outcome to the view.
 */
package com.ralvevex.app13828.fragment.addon.page

import com.ralvevex.app13828.activity.menu.MenuController

class PagePresenter(
        private val view: PageContract.View,
        private val menuController: MenuController
) : PageContract.Presenter() {

    override fun getSections(tabId: Int, lastSectionId: Int?, isPagination: Boolean) {
        // Passes the presenter's coroutine context so the request runs within its scope. Each
        // callback calls hideLoading after the view's result method, whether the request succeeds
        // or fails.
        menuController.addonRepository.getTabSections(tabId, lastSectionId, coroutineContext,
                {
                    view.getSectionsSuccess(it, isPagination)
                    view.hideLoading()
                },
                { errorCode, errorMsg ->
                    view.getSectionsFail(errorCode, errorMsg)
                    view.hideLoading()
                }
        )
    }

}
