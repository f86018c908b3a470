/*
 * A search box view inflated from a layout. It reports trimmed text on every edit through
 * onTextChange and open or closed changes through onOpenStateChanged. open focuses the field,
 * shows the keyboard and makes the view visible. The clear button empties any text first and
 * closes the view only when pressed on an already empty field.
 */
package com.ralvevex.app13828.view

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.extension.android.getActivity
import com.ralvevex.app13828.util.extension.android.hideKeyboard
import com.ralvevex.app13828.util.extension.android.inflateAndAttach
import com.ralvevex.app13828.util.extension.android.showKeyboard
import com.ralvevex.app13828.util.listener.SimpleTextWatcher

class AnimatedSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0) : 
        FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var searchEditText : EditText

    var onTextChange: ((text: String) -> Unit)? = null
    var onOpenStateChanged: ((isOpen: Boolean) -> Unit)? = null

    init {
        inflateAndAttach(R.layout.search_layout)
        
        // The listener reads searchEditText, which is assigned below; this works because clicks
        // can only arrive after init finishes.
        findViewById<View>(R.id.search_close_btn).setOnClickListener({
            val text = searchEditText.text
            // With "cat" in the field, the first press clears it and stays open; a second press
            // finds it empty and closes.
            if (text.length == 0) {
                close()
            }
            searchEditText.setText("")
        })

        searchEditText = findViewById<EditText>(R.id.search_edit_text).apply {
            addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(sequence: Editable) {
                    val searchText = sequence.toString()
                    // Trims characters up to and including the space character, so onTextChange
                    // gets text without leading or trailing blanks or control characters.
                    onTextChange?.invoke(searchText.trim { it <= ' ' })   // whitespace and control symbols (<= 0x20) at the beginning or the end
                }
            })
        }
    }

    val text get() = searchEditText.text.toString().trim()

    fun open() {
        searchEditText.run {
            requestFocus()
            showKeyboard()
        }
        visibility = View.VISIBLE
        onOpenStateChanged?.invoke(true)
    }

    /**
     * onOpenStateChanged(false) fires only after the keyboard is hidden, the text cleared and the
     * view set to GONE.
     */
    private fun close() {
        getActivity().hideKeyboard()
        with(searchEditText) {
            clearFocus()
            setText("")
        }
        visibility = View.GONE
        onOpenStateChanged?.invoke(false)
    }

}
