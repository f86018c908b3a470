package com.ralvevex.app13828.model.eventbus.shop

import com.ralvevex.app13828.model.feedback.feedbackmodel.FeedbackShowPlace

/**
 * Posted when the feedback dialog closes; showPosition tells whether it was shown before or after
 * the purchase.
 */
class DismissDialogEvent(val showPosition: FeedbackShowPlace?)
