package com.ralvevex.app13828.model.feedback.feedbackmodel

import android.os.Parcelable
import com.ralvevex.app13828.model.feedback.EmojiQuestion
import com.ralvevex.app13828.model.feedback.RadioQuestion
import com.ralvevex.app13828.model.feedback.SimpleQuestion
import kotlinx.android.parcel.Parcelize

/**
 * A questionnaire; its questions are asked simple ones first, then radio, then emoji.
 */
@Parcelize
data class FeedbackModel(val isActive: Boolean = false,
                         val typeOfShow: FeedbackShowPlace = FeedbackShowPlace.AFTER,
                         val simpleQuestions: List<SimpleQuestion> = emptyList(),
                         val radioQuestions: List<RadioQuestion> = emptyList(),
                         val emojiQuestions: List<EmojiQuestion> = emptyList()) : Parcelable
