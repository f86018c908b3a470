/*
 * Builds the violet-styled new-post screen on the essential-style base, with its own layout and
 * preview view plus a line that shows the current user name. In onViewCreated the base setup runs
 * first, then the send icon is tinted grey and the name is filled in. initSendImageColor retints
 * the icon according to whether the description text is empty.
 */
package com.ralvevex.app13828.fragment.feed.newpost

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.account.acountmodel.userName
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.view.feed.BaseNewPostOgView
import com.ralvevex.app13828.view.feed.violet.VioletNewPostOgView

class VioletNewPostFragment : BaseEssentialStyleNewPostFragment() {
    companion object {
        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): VioletNewPostFragment {
            val fragment = VioletNewPostFragment()
            val args = Bundle()
            args.putParcelable(EDITING_FEED_EXTRA, editingFeed)
            fragment.arguments = args
            return fragment
        }
    }

    override val layoutRes: Int = R.layout.fragment_new_post_violet

    private val userNameView: TextView by view(R.id.userName)

    override val ogView: BaseNewPostOgView get() =
            VioletNewPostOgView(context ?: throw NullPointerException())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sendImage.drawable.colorizeDrawable(ContextCompat.getColor(context ?: throw NullPointerException(), R.color.violet_grey))
        // Falls back to the UNKNOWN string when restoreAccount gives null or the account has no
        // user name.
        userNameView.text = menuController.accountManager.restoreAccount()?.userName() ?: getString(R.string.UNKNOWN)
    }

    /**
     * An empty desc gives violet_grey, and any other text, even a single space, gives
     * violet_green, since the check is isEmpty and not isBlank. The tint is applied to the
     * drawable the send image already holds.
     */
    override fun initSendImageColor(desc: String) {
        @ColorInt val color: Int
        if (desc.isEmpty()) {
            color = ContextCompat.getColor(context ?: throw NullPointerException(), R.color.violet_grey)
        } else {
            color = ContextCompat.getColor(context ?: throw NullPointerException(), R.color.violet_green)
        }
        (sendImage.drawable).colorizeDrawable(color)
    }
}
