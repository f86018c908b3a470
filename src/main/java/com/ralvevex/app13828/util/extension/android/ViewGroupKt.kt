/*
 * Inflates a layout resource with a ViewGroup as parent.
 */
package com.ralvevex.app13828.util.extension.android

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Uses the parent for layout params but does not attach, so the caller adds the returned view
 * later.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View =
    LayoutInflater.from(context).inflate(layoutRes, this, false)

/**
 * With attachToRoot true LayoutInflater returns the parent ViewGroup, not the new child.
 */
fun ViewGroup.inflateAndAttach(@LayoutRes layoutRes: Int): View =
    LayoutInflater.from(context).inflate(layoutRes, this, true)
