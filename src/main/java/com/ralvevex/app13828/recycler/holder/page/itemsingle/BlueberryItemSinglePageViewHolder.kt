/*
 * Keeps the base single-page behavior. Each hook override only delegates to
 * BaseItemSinglePageViewHolder, so the image, pager and gallery handling are the same as the base.
 */
package com.ralvevex.app13828.recycler.holder.page.itemsingle

import android.view.View

import com.ralvevex.app13828.activity.menu.MenuController

class BlueberryItemSinglePageViewHolder(view: View, menuController: MenuController) : BaseItemSinglePageViewHolder(view, menuController) {

    override fun hideAllImageViews() {
        super.hideAllImageViews()
    }

    override fun hideViewPager() {
        super.hideViewPager()
    }

    override fun hideImageView() {
        super.hideImageView()
    }

    override fun setupViewPager() {
        super.setupViewPager()
        sectionPhotoVp.apply {

        }
    }
}
