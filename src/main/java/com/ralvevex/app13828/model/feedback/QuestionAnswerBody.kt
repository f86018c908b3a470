/*
 * One answer text tied to its question id and the answering account id.
 */
package com.ralvevex.app13828.model.feedback

data class QuestionAnswerBody(val answer: String,
                              val questionId: Int,
                              val accountId: Int)
