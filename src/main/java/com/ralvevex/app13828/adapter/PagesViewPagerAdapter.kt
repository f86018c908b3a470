/*
 * Keeps fragments and their tab items in two parallel lists that addFragment fills together, so
 * index n gives both a page and its title; a null tab item gives a null title.
 */
package com.ralvevex.app13828.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.ralvevex.app13828.model.addon.TabsItem

internal class PagesViewPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    private val fragments = ArrayList<Fragment>()
    private val tabsItems = ArrayList<TabsItem?>()

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    fun addFragment(fragment: Fragment, tabsItem: TabsItem?) {
        fragments.add(fragment)
        tabsItems.add(tabsItem)
    }

    override fun getPageTitle(position: Int): String? {
        return tabsItems[position]?.name
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so all pages
     * are rebuilt from the lists.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
