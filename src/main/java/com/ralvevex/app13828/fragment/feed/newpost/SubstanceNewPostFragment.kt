/*
 * Builds the substance-styled new-post screen on top of BaseNewPostFragment, with its own layout,
 * a two-column attachment grid and a substance preview view. newInstance stores the feed being
 * edited, which may be null, in the arguments under EDITING_FEED_EXTRA. When the view is created,
 * the send icon is set and the substance toolbar is bound before the base setup runs, and later
 * titles are written into that same toolbar.
 */
package com.ralvevex.app13828.fragment.feed.newpost

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.view.feed.BaseNewPostOgView
import com.ralvevex.app13828.view.feed.substance.SubstanceNewPostPostOgView
import com.ralvevex.app13828.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceNewPostFragment : BaseNewPostFragment() {
    companion object {
        val TAG = SubstanceNewPostFragment::class.java.simpleName
        private const val ATTACHMENT_COLUMN_COUNT = 2

        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): SubstanceNewPostFragment {
            val fragment = SubstanceNewPostFragment()
            val args = Bundle()
            args.putParcelable(EDITING_FEED_EXTRA, editingFeed)
            fragment.arguments = args
            return fragment
        }
    }

    override val layoutRes: Int = R.layout.fragment_new_post_substance

    override fun createLayoutManager(): GridLayoutManager =
            GridLayoutManager(context, ATTACHMENT_COLUMN_COUNT)

    /**
     * A new preview view is built on every read, and reading it while the fragment has no context
     * throws NullPointerException.
     */
    override val ogView: BaseNewPostOgView get() =
            SubstanceNewPostPostOgView(context ?: throw NullPointerException())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.v(TAG, "onViewCreated")
        sendImage.setImageResource(R.drawable.ic_feed_post_substance)
        val substanceToolbar = view.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        menuController.initSubstanceToolbar(substanceToolbar, toolbar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        // Throws if called while the fragment has no view, before onViewCreated or after the view
        // is destroyed.
        view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }
}
