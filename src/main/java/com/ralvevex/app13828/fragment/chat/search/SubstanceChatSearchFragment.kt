/*
 * A chat search screen variant that swaps in its own layout and a substance-style toolbar, sending
 * titles to that toolbar. The toolbar is set up in onViewCreated before the base fragment's own
 * setup runs.
 */
package com.ralvevex.app13828.fragment.chat.search

import android.os.Bundle
import android.view.View

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.view.substance.SubstanceToolbarLayout

class SubstanceChatSearchFragment : BaseChatSearchFragment() {

    companion object {

        fun newInstance(): SubstanceChatSearchFragment {
            return SubstanceChatSearchFragment()
        }
    }

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    /**
     * Read by the base fragment to choose which layout to inflate for this variant.
     */
    override val layoutResId: Int
        get() = R.layout.fragment_chat_search_substance

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super.onViewCreated, so the substance toolbar is set up before the base
        // class setup that follows.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        super.onViewCreated(view, savedInstanceState)
    }

}
