/*
 * A chat history screen variant whose layout wraps the regular toolbar in a substance toolbar
 * layout. After the base view setup, it styles that pair from the menu controller and paints the
 * placeholder button with the brand gradient instead of a single color.
 */
package com.ralvevex.app13828.fragment.chat.history

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.view.substance.SubstanceToolbarLayout

class SubstanceChatHistoryFragment : BaseChatHistoryFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    override val layoutRes = R.layout.fragment_substance_chat_history

    companion object {
        fun newInstance(): SubstanceChatHistoryFragment {
            return SubstanceChatHistoryFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        placeholder.setButtonColor(menuController.brandGradient)
    }

    /**
     * The title goes to the inner toolbar, not to the substance wrapper, and a null title is
     * passed on unchanged.
     */
    override fun setTitle(title: String?) {
        toolbar.title = title
    }
}
