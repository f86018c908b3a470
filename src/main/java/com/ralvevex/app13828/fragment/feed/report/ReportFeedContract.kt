/*
 * Declares the contract between the report screen and its presenter. The presenter receives a
 * ReportModel, and the view gets either a success callback or an error id and message.
 */
package com.ralvevex.app13828.fragment.feed.report

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.feed.ReportModel

interface ReportFeedContract {

    interface View : OnDrawerOptionEnabled {
        fun onReportFeedSuccess()
        fun onReportFeedError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun reportFeed(report: ReportModel)
    }
}
