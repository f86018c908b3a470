package com.ralvevex.app13828.model.feedback

/**
 * The answers of one filled-in questionnaire, sent together.
 */
data class AnswerModel(val answers: List<QuestionAnswerBody>)
