/*
 * Supplies the my-profile screen with its title from the menu configuration. It also fetches the
 * profile in the presenter's coroutineContext, sending the result to the view's
 * onMyProfileReceived and any failure to onProfileRequestError.
 */
package com.ralvevex.app13828.fragment.profile.myprofile

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.settings.NavigationItem

class BaseMyProfilePresenter(private val view: BaseMyProfileContract.View,
                             private val menuController: MenuController) : BaseMyProfileContract.Presenter() {

    override fun getTitle(): String? {
        return menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.MY_ACCOUNT)
    }

    override fun requestMyProfile() {
        menuController.myAccountRepository.getAppProfile(coroutineContext, view::onMyProfileReceived, view::onProfileRequestError)
    }

}
