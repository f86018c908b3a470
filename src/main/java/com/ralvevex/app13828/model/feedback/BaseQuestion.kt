package com.ralvevex.app13828.model.feedback

import android.os.Parcelable

/**
 * One question of a feedback questionnaire.
 */
interface BaseQuestion : Parcelable {
    val text: String
}
