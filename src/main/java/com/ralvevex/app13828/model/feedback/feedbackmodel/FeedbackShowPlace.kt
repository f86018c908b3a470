package com.ralvevex.app13828.model.feedback.feedbackmodel

import com.google.gson.annotations.SerializedName

/**
 * Whether the questionnaire is shown before or after the purchase is made.
 */
enum class FeedbackShowPlace {
    @SerializedName("0") BEFORE,
    @SerializedName("1") AFTER
}
