/*
 * Forwards a report to the FeedRepository taken from MenuController. It passes the inherited
 * coroutineContext and the view's success and error methods as callbacks, so results go straight
 * to the fragment.
 */
package com.ralvevex.app13828.fragment.feed.report

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.component.network.repository.FeedRepository
import com.ralvevex.app13828.model.feed.ReportModel

class ReportFeedPresenter(private val view: ReportFeedContract.View,
                          menuController: MenuController)
    : ReportFeedContract.Presenter() {

    private val feedRepository: FeedRepository = menuController.feedRepository

    override fun reportFeed(report: ReportModel) {
        feedRepository.reportFeed(report, coroutineContext, view::onReportFeedSuccess, view::onReportFeedError)
    }
}
