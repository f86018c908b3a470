/*
 * Shows the feedback dialog only when questions are present and no fragment with the dialog's tag
 * is already in the manager, so repeated calls do not stack dialogs.
 */
package com.ralvevex.app13828.util

import androidx.fragment.app.FragmentManager

import com.ralvevex.app13828.fragment.questions.FeedbackDialogFragment
import com.ralvevex.app13828.model.feedback.feedbackmodel.FeedbackModel

fun showFeedbackPopup(fragmentManager: FragmentManager,
                      feedbackQuestions: FeedbackModel?) {
    //Protection against multiple display
    val fragment = fragmentManager.findFragmentByTag(FeedbackDialogFragment.TAG)
    if (fragment == null && feedbackQuestions != null) {
        val dialogFragment = FeedbackDialogFragment.newInstance(feedbackQuestions)
        dialogFragment.show(fragmentManager, FeedbackDialogFragment.TAG)
    }
}

/**
 * The JvmName keeps this extension from clashing on the JVM with the top-level function of the
 * same parameters.
 */
@JvmName("showFeedbackPopupOf")
fun FragmentManager.showFeedbackPopup(feedbackQuestions: FeedbackModel?) = showFeedbackPopup(this, feedbackQuestions)
