/*
 * Passes the answers to the repository taken from MenuController, together with the presenter's
 * coroutine context, and hands the view's success and error methods over as the two result
 * callbacks.
 */
package com.ralvevex.app13828.fragment.questions

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.feedback.AnswerModel

import timber.log.Timber

/**
 * Sends the answers of a feedback questionnaire.
 */
class FeedbackPresenter(private val view: FeedbackContract.View,
                        menuController: MenuController) : FeedbackContract.Presenter() {

    private val feedbackRepository = menuController.feedbackRepository

    override fun sendFeedback(answerModel: AnswerModel) {
        Timber.d("sendFeedback")
        feedbackRepository.sendAnswers(answerModel, coroutineContext, view::onSendFeedbackSuccess, view::showErrorMessage)
    }
}
