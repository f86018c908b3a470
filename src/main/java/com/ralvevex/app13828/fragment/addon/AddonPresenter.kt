/*
 * Loads the addon page for the page id given at construction, keeps the result and passes success
 * or failure to the view. It sends share-page emails the same way. Both calls use the repository
 * taken from the menu controller and pass the presenter's coroutineContext.
 */
package com.ralvevex.app13828.fragment.addon

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.component.network.repository.AddonRepository
import com.ralvevex.app13828.model.addon.AppPageModel
import com.ralvevex.app13828.model.addon.PageEmailModel
import timber.log.Timber

class AddonPresenter(private val view: AddonContract.View,
                     private val menuController: MenuController,
                     private val pageId: Int) : AddonContract.Presenter() {

    private val addonRepository: AddonRepository = menuController.addonRepository

    /**
     * Set only in the success callback of requestAppPages; reading it before then throws, since it
     * is lateinit.
     */
    private lateinit var appPage: AppPageModel

    override fun requestAppPages() {
        Timber.d("requestAppPages")
        addonRepository.getAppPages(pageId, coroutineContext,
                { model ->
                    appPage = model
                    view.onAddonRequestSuccess(model)
                }, view::onAddonRequestError)
    }

    /**
     * This parameter shadows the constructor's pageId, so a title can be looked up for any page,
     * not only this one.
     */
    override fun getTitle(pageId: Int): String {
        return menuController.menuConfigStorage.findNavigationItemTitleById(pageId)
    }

    override fun sendSharingEmail(pageEmailModel: PageEmailModel) {
        addonRepository.sendSharePage(pageEmailModel, coroutineContext,
                { view.onSharePageSuccess() },
                view::onSharePageFail)
    }
}
