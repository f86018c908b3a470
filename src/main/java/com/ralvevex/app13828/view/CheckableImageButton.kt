/*
 * An image button that holds a checked flag, shows it as the state_checked drawable state so
 * selectors can style it, and reports it to accessibility services. setChecked and toggle change
 * the flag, refresh the drawable state through onCreateDrawableState and send an accessibility
 * event. Setting the same value again does nothing.
 */
package com.ralvevex.app13828.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.Checkable

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import com.ralvevex.app13828.R

class CheckableImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                     defStyle: Int = R.attr.imageButtonStyle) : 
        AppCompatImageButton(context, attrs, defStyle), Checkable{

    private var mChecked: Boolean = false

    init {
        // The delegate marks the node as checkable and copies the current flag into events and
        // node info, so screen readers can announce it.
        ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {

            override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
                super.onInitializeAccessibilityEvent(host, event)
                event.isChecked = isChecked
            }

            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = true
                info.isChecked = isChecked
            }
        })
    }

    override fun setChecked(checked: Boolean) {
        if (mChecked != checked) {
            mChecked = checked
            refreshDrawableState()
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        }
    }

    override fun isChecked() : Boolean {
        return mChecked
    }

    override fun toggle() {
        // Goes through setChecked, so a toggle also refreshes the drawable and sends the event.
        isChecked = !mChecked
    }

    override fun onCreateDrawableState(extraSpace: Int) : IntArray {
        val drawableState: IntArray
        if (mChecked) {
            // Asks for extra slots for the checked state before merging, so mergeDrawableStates
            // has room to append that entry.
            drawableState = super.onCreateDrawableState(extraSpace + DRAWABLE_STATE_CHECKED.size)
            View.mergeDrawableStates(drawableState, DRAWABLE_STATE_CHECKED)
        } else {
            drawableState = super.onCreateDrawableState(extraSpace)
        }
        return drawableState
    }

    companion object {

        private val DRAWABLE_STATE_CHECKED = intArrayOf(android.R.attr.state_checked)
    }

}
