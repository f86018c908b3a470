/*
 * The view hears the result of sending answers: a success call with no data, or an error with an
 * optional code and message.
 */
package com.ralvevex.app13828.fragment.questions

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.model.feedback.AnswerModel

/**
 * Contract between the feedback questionnaire dialog and its presenter.
 */
interface FeedbackContract {

    interface View {
        fun onSendFeedbackSuccess()

        fun showErrorMessage(errorCode: Int?, errorMessage: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun sendFeedback(answerModel: AnswerModel)
    }
}
