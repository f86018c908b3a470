/*
 * Adds a dot page indicator to the base single-page holder. Each visibility hook calls the base
 * first, then shows the indicator only when the pager is visible. setupViewPager ties the
 * indicator's count and selected dot to the pager's pages.
 */
package com.ralvevex.app13828.recycler.holder.page.itemsingle

import android.view.View

import androidx.viewpager.widget.ViewPager

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.visible
import com.rd.PageIndicatorView

class SubstanceItemSinglePageViewHolder(view: View, menuController: MenuController) : BaseItemSinglePageViewHolder(view, menuController) {

    /**
     * Hidden for zero or one file, and shown only in the multi-file layout.
     */
    private val pageIndicator: PageIndicatorView = view.findViewById(R.id.pager_indicator)

    override fun hideAllImageViews() {
        super.hideAllImageViews()
        pageIndicator.gone()
    }

    override fun hideViewPager() {
        super.hideViewPager()
        pageIndicator.gone()
    }

    override fun hideImageView() {
        super.hideImageView()
        pageIndicator.visible()
    }

    override fun setupViewPager() {
        super.setupViewPager()
        sectionPhotoVp.apply {
            // Only onPageSelected matters here: it moves the highlighted dot as the user swipes.
            // The other two callbacks are left empty.
            addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageSelected(position: Int) {
                    pageIndicator.setSelection(position)
                }
            })
        }
        // Set after the base setup. Here files has at least two entries, so three attachments give
        // three dots.
        pageIndicator.setCount(files.size)
    }
}
