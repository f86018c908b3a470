package com.ralvevex.app13828.model.feedback

import kotlinx.android.parcel.Parcelize

/**
 * Answered by tapping one of the emoji variants.
 */
@Parcelize
data class EmojiQuestion(val emojiQuestionId: Int = 0,
                         override val text: String = "",
                         val variants: List<EmojiVariantsModel> = emptyList()) : BaseQuestion
