/*
 * Serves pager pages from a fragment list that addFragment fills in order and clear empties, so
 * page n is the nth fragment added and the page count is the list size.
 */
package com.ralvevex.app13828.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class DefaultViewPagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {

    private val fragmentList = ArrayList<Fragment>()

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getCount(): Int = fragmentList.size

    fun addFragment(fragment: Fragment) = fragmentList.add(fragment)

    fun clear() = fragmentList.clear()

    /**
     * Returning null means the pager saves no fragment states, so none are handed back on restore.
     */
    override fun saveState(): Nothing? {
        return null
    }
}
