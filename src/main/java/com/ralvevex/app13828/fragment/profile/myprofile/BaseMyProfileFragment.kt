/*
 * Builds the user's own profile screen from a horizontal tab strip and a pager whose pages stay in
 * step with the tabs. Tabs and pages are added in pairs, so a tab's position is also its page's
 * position. The arguments give a starting tab, the presenter fetches the profile, and the profile
 * data is then used to build the tab strip, fill both adapters and show the pager. initAdapters
 * needs the adapters from initRecycler and createViewPagerAdapter, and initViewPager reads the
 * page count, so these calls must come in that order. Between onStart and onStop, EventBus events
 * lower tab counters after deletions and request the profile again on retry.
 */
package com.ralvevex.app13828.fragment.profile.myprofile

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils

import androidx.annotation.CallSuper
import androidx.annotation.MenuRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.adapter.DefaultViewPagerAdapter
import com.ralvevex.app13828.fragment.history.myappointmentlist.MyAppointmentListFragment
import com.ralvevex.app13828.fragment.history.myfeedlist.MyFeedListFragment
import com.ralvevex.app13828.fragment.history.mypurchaselist.MyPurchaseListFragment
import com.ralvevex.app13828.fragment.history.mywishlist.MyWishListFragment
import com.ralvevex.app13828.fragment.profile.BaseProfileFragment
import com.ralvevex.app13828.model.account.AppProfile
import com.ralvevex.app13828.model.eventbus.TryAgainEvent
import com.ralvevex.app13828.model.eventbus.feed.FeedDeletedEvent
import com.ralvevex.app13828.model.eventbus.shop.PurchaseDeletedEvent
import com.ralvevex.app13828.model.eventbus.shop.WishDeletedEvent
import com.ralvevex.app13828.recycler.adapter.profile.ProfileTabAdapter
import com.ralvevex.app13828.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.view.NonSwipeableViewPager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseMyProfileFragment : BaseProfileFragment(), BaseMyProfileContract.View {

    private lateinit var presenter: BaseMyProfileContract.Presenter
    private lateinit var recyclerAdapter: ProfileTabAdapter
    private lateinit var viewPagerAdapter: DefaultViewPagerAdapter

    /**
     * The starting pager position from the arguments, used only while no tab has been tapped.
     */
    private var focusedTab = DEFAULT_FOCUSED_TAB

    internal val viewPager: NonSwipeableViewPager by view(R.id.viewpager)
    private val tabRv: RecyclerView by view(R.id.tab_recycler)
    /**
     * Stays -1 until a tab is tapped. It is a field of the fragment rather than the view, so it
     * outlives onDestroyView and a rebuilt view reopens the last tab.
     */
    internal var lastSelectedItem = -1
    protected var menuItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's options menu, and its edit item, would not be created.
        setHasOptionsMenu(true)
    }

    override fun onStart() {
        super.onStart()
        // The subscriber methods below receive events only while the fragment is registered, which
        // is from start to stop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the pager from its adapter as the view goes away; initViewPager attaches an
        // adapter again.
        viewPager.adapter = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(getMenuId(), menu)
        // Kept so subclasses can reach the edit item; it is null if the inflated menu has no such
        // item.
        menuItem = menu.findItem(R.id.menu_item_edit)
        super.onCreateOptionsMenu(menu, inflater)
    }

    @CallSuper
    override fun getBundleData() {
        // With no arguments this falls back to the default, and so does a missing key, because
        // getInt then returns 0.
        focusedTab = arguments?.getInt(FOCUSED_TAB_EXTRA) ?: DEFAULT_FOCUSED_TAB
    }

    @CallSuper
    override fun initPresenter() {
        presenter = BaseMyProfilePresenter(this, menuController)
    }

    override fun requestProfileData() {
        presenter.requestMyProfile()
    }

    override fun getPresenter(): BaseMyProfileContract.Presenter {
        return presenter
    }

    @CallSuper
    override fun getTitle() {
        // Uses the configured navigation title unless it is null or empty; otherwise it uses the
        // built-in string.
        title = presenter.getTitle().takeIfNotNullNorEmpty() ?: getString(R.string.MY_ACCOUNT)
    }

    protected fun getLocation(appProfile: AppProfile) : String {
        return appProfile.address?.address.takeIfNotNullNorEmpty() ?: getString(com.ralvevex.app13828.R.string.NO_LOCATION)
    }

    protected fun initRecycler(appProfile: AppProfile) {
        Timber.d("initRecycler")
        // A tapped tab switches the pager to the same index, scrolls the strip to it and records
        // it for view rebuilds.
        recyclerAdapter = ProfileTabAdapter(menuController, appProfile) { position ->
            viewPager.currentItem = position
            tabRv.smoothScrollToPosition(position)
            lastSelectedItem = position
        }

        tabRv.layoutManager = CustomLayoutManager(tabRv.context, LinearLayoutManager.HORIZONTAL, false)
        tabRv.adapter = recyclerAdapter

        // Highlights and scrolls to the tab chosen before a view rebuild.
        recyclerAdapter.setLastChosenPosition(lastSelectedItem)
        tabRv.layoutManager?.scrollToPosition(lastSelectedItem)
    }

    protected fun createViewPagerAdapter() {
        viewPagerAdapter = DefaultViewPagerAdapter(childFragmentManager)
    }

    protected fun initAdapters() {
        Timber.d("initAdapters")
        val appSettings = menuController.appConfigStorage.appSettings
        // Feeds and wishes are always added, while purchases and appointments depend on settings.
        // For example, with the shop off and booking on, the pages are feeds, appointments and
        // wishes at positions 0, 1 and 2, while their categories are 0, 2 and 3.
        addDataToAdapters(TAB_FEEDS, MyFeedListFragment.newInstance())

        if (appSettings.isShopAvailable) {
            addDataToAdapters(TAB_PURCHASES, MyPurchaseListFragment.newInstance())
        }

        if (appSettings.isBookingAvailable) {
            addDataToAdapters(TAB_APPOINTMENTS, MyAppointmentListFragment.newInstance())
        }

        addDataToAdapters(TAB_WISHES, MyWishListFragment.newInstance())
    }

    private fun addDataToAdapters(tabCategory: Int, fragment: Fragment) {
        // Adding to both adapters together keeps tab and page positions aligned.
        recyclerAdapter.addCategory(tabCategory)
        viewPagerAdapter.addFragment(fragment)
    }

    protected fun initViewPager(): NonSwipeableViewPager {
        viewPager.adapter = viewPagerAdapter
        animateViewPagerAndRecycler()

        // The last tapped tab wins, then the requested tab if a page exists for it, then the first
        // page. For example, a requested tab of 3 with only 3 pages falls back to 0.
        val currentTab = if (lastSelectedItem != -1)
            lastSelectedItem
        else if (focusedTab < viewPagerAdapter.count)
            focusedTab
        else
            0

        viewPager.setCurrentItem(currentTab, true)

        return viewPager
    }

    private fun animateViewPagerAndRecycler() {
        // The strip slides in over 400 ms, while the pager starts 100 ms later and runs for 300
        // ms, so both finish together.
        val recyclerAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left)
        recyclerAnimation.duration = TAB_ANIMATION_DURATION_MS

        tabRv.visibility = View.VISIBLE
        tabRv.startAnimation(recyclerAnimation)

        val vpAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_up)
        vpAnimation.duration = VIEW_PAGER_ANIMATION_DURATION_MS
        vpAnimation.startOffset = VIEW_PAGER_ANIMATION_START_OFFSET_MS

        viewPager.visibility = View.VISIBLE
        viewPager.startAnimation(vpAnimation)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_edit -> {
                menuController.navigationController.goEditProfile()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Each deletion event lowers the counter on the tab of its own category, and runs on the main
     * thread because it touches the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeletedPostReceived(event: FeedDeletedEvent) {
        Timber.d("onDeletedPostReceived")
        recyclerAdapter.decreaseCounter(TAB_FEEDS)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseDeleted(event: PurchaseDeletedEvent) {
        Timber.d("onPurchaseDeleted")
        recyclerAdapter.decreaseCounter(TAB_PURCHASES)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishDeleted(event: WishDeletedEvent) {
        Timber.d("onWishDeleted")
        recyclerAdapter.decreaseCounter(TAB_WISHES)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTryAgainEventReceived(event: TryAgainEvent) {
        Timber.d("onTryAgainEventReceived")
        presenter.requestMyProfile()
    }

    @MenuRes
    abstract fun getMenuId(): Int

    override fun isDrawerEnabled(): Boolean {
        return true
    }

    /**
     * A linear layout manager whose scrolling can be switched off; while disabled, it reports that
     * it cannot scroll in either direction.
     */
    inner class CustomLayoutManager(context: Context, @RecyclerView.Orientation orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {

        private var isScrollEnabled = true

        fun setScrollEnabled(flag: Boolean) {
            this.isScrollEnabled = flag
        }

        override fun canScrollHorizontally(): Boolean {
            return isScrollEnabled && super.canScrollHorizontally()
        }

        override fun canScrollVertically(): Boolean {
            return isScrollEnabled && super.canScrollVertically()
        }
    }

    companion object {
        val TAG = BaseMyProfileFragment::class.java.simpleName

        private const val FOCUSED_TAB_EXTRA = "FOCUSED_TAB_EXTRA"

        private const val DEFAULT_FOCUSED_TAB = 0

        private const val TAB_ANIMATION_DURATION_MS = 400L
        private const val VIEW_PAGER_ANIMATION_DURATION_MS = 300L
        private const val VIEW_PAGER_ANIMATION_START_OFFSET_MS = 100L

        const val TAB_FEEDS = 0
        const val TAB_PURCHASES = 1
        const val TAB_APPOINTMENTS = 2
        const val TAB_WISHES = 3

        /**
         * Builds the arguments that getBundleData reads. The value is a pager position, which
         * matches a TAB_ constant only when every optional tab is present.
         */
        fun getArgumentsBundle(focusedTab: Int): Bundle {
            return Bundle().apply { putInt(FOCUSED_TAB_EXTRA, focusedTab) }
        }
    }

}
