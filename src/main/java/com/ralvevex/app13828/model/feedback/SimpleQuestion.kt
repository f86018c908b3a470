package com.ralvevex.app13828.model.feedback

import kotlinx.android.parcel.Parcelize

/**
 * Answered with free text.
 */
@Parcelize
data class SimpleQuestion(val simpleQuestionId: Int = 0,
                          override val text: String = "") : BaseQuestion
