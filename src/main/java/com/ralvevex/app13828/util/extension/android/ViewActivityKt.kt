package com.ralvevex.app13828.util.extension.android

import android.app.Activity
import android.view.View

/**
 * The activity hosting this view; throws IllegalStateException when there is none.
 */
val View.activity: Activity
    get() = getActivity()
