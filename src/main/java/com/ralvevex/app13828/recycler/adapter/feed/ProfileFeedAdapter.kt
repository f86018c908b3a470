/*
 * Specializes BaseFeedAdapter so that the template it uses is the menu controller's profile feed
 * template.
 */
package com.ralvevex.app13828.recycler.adapter.feed

import android.content.Context

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractFeedTemplate

class ProfileFeedAdapter(context: Context, menuController: MenuController) : BaseFeedAdapter(context, menuController) {

    /**
     * Reads the controller property on every call instead of caching it.
     */
    override fun getFeedTemplate(): AbstractFeedTemplate {
        return menuController.profileFeedTemplate
    }
}
