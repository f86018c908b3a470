/*
 * Wraps the feedback endpoints of FeedbackApi as callback-style calls. Each method builds the API
 * call and passes it to a run extension, together with the caller's coroutine context, the
 * callbacks and the shared TokenErrorHandler. Loading questions delivers a list, while sending
 * answers reports only success or failure.
 */
package com.ralvevex.app13828.component.network.repository

import com.ralvevex.app13828.component.network.TokenErrorHandler
import com.ralvevex.app13828.component.network.api.FeedbackApi
import com.ralvevex.app13828.model.feedback.AnswerModel
import com.ralvevex.app13828.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app13828.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app13828.util.extension.runAsync
import com.ralvevex.app13828.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

class FeedbackRepository(
    private val feedbackApi: FeedbackApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    fun getQuestions(questionsType: FeedbackTarget, coroutineContext: CoroutineContext, onSuccess: ((List<FeedbackModel>) -> Unit), onFailed: (Int, String) -> Unit) {
        // Only questionsType.value is sent, so targets that share the same value fetch the same
        // questions.
        feedbackApi.getQuestions(questionsType.value)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun sendAnswers(body: AnswerModel, coroutineContext: CoroutineContext, onSuccess: (() -> Unit), onFailed: (Int, String) -> Unit) {
        feedbackApi.sendAnswer(body).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
