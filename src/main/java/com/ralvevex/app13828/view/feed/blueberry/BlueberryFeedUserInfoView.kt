/*
 * Gives the feed user-info view its blueberry layout; getLayoutId is the only override, so
 * everything else comes from BaseFeedUserInfoView.
 */
package com.ralvevex.app13828.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13828.R
import com.ralvevex.app13828.view.feed.BaseFeedUserInfoView

class BlueberryFeedUserInfoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedUserInfoView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_user_info_blueberry_layout
}
