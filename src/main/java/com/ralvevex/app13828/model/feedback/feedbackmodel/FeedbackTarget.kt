package com.ralvevex.app13828.model.feedback.feedbackmodel

/**
 * What the questionnaires are about; value is the path segment of the request.
 */
enum class FeedbackTarget(val value: Int) {
    PURCHASE(1)
}
