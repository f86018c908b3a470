/*
 * Forwards the contract's two requests to collaborators. The details request goes to the
 * repository with the presenter's coroutine context, and the shared flag goes to the marketing
 * popup config.
 */
package com.ralvevex.app13828.fragment.about.aboutus

import com.ralvevex.app13828.component.network.repository.AppConfigRepository
import com.ralvevex.app13828.component.stat.MarketingPopupConfig

class BaseAboutUsPresenter(private val view: BaseAboutUsContract.View,
                           private val appConfigRepository: AppConfigRepository,
                           private val marketingPopupConfig: MarketingPopupConfig)
    : BaseAboutUsContract.Presenter() {

    override fun requestAppDetails(appId: Int) {
        // Results reach the view directly through these method references, so the presenter keeps
        // no state of its own.
        appConfigRepository.getAppDetails(appId, coroutineContext, view::onRequestAppDetailsSuccess, view::onRequestAppDetailsError)
    }

    override fun setAppSharedTrue() {
        marketingPopupConfig.setIsSharedTrue()
    }
}
