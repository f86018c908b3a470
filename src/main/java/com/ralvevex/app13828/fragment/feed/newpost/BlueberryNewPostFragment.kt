/*
 * Blueberry-style new-post screen: a factory stores the feed being edited in the arguments, and
 * the send icon is tinted according to whether the description is empty.
 */
package com.ralvevex.app13828.fragment.feed.newpost

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.view.feed.BaseNewPostOgView
import com.ralvevex.app13828.view.feed.blueberry.BlueberryNewPostOgView

class BlueberryNewPostFragment : BaseEssentialStyleNewPostFragment() {

    override val layoutRes: Int = R.layout.fragment_new_post_blueberry

    companion object {
        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): BlueberryNewPostFragment {
            val fragment = BlueberryNewPostFragment()
            val args = Bundle()
            // editingFeed may be null; it is stored as is under EDITING_FEED_EXTRA.
            args.putParcelable(EDITING_FEED_EXTRA, editingFeed)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Each read builds a new BlueberryNewPostOgView, so every caller gets a fresh instance.
     */
    override val ogView: BaseNewPostOgView
        get() = BlueberryNewPostOgView(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs after super, so the drawable tinted here is the grey icon set by the base
        // class.
        super.onViewCreated(view, savedInstanceState)
        val drawable = sendImage.drawable
        colorizeDrawable(drawable, menuController.brandColor)
    }

    override fun initSendImageColor(desc: String) {
        // Empty text gets the brand color; any other text gets the fixed blueberry blue.
        val colorRes = if (desc.isEmpty()) menuController.brandColor else
                ContextCompat.getColor(context!!, R.color.blueberry_blue_color)

        val drawable = sendImage.drawable
        colorizeDrawable(drawable, colorRes)
    }
}
