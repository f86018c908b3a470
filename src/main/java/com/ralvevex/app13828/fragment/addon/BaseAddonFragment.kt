/*
 * Hosts an add-on screen that loads a page model through a presenter and shows it in a view pager,
 * as a single page or as tabs. It also lets the user email a chosen set of sections. In
 * onViewCreated the fragment reads the page id from its arguments, builds the presenter and
 * requests the pages. The presenter answers through the success and error callbacks, which switch
 * the ViewFlipper child. Section ids reach shareList through EventBus events, which are only
 * received between onStart and onStop. The share button sends that list together with the typed
 * address, and the list is cleared once sending succeeds. Subclasses supply the layout, the
 * toolbar setup and the title handling.
 */
package com.ralvevex.app13828.fragment.addon

import android.content.Context
import com.ralvevex.app13828.base.fragment.BasePresenter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.adapter.PagesViewPagerAdapter
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.fragment.addon.page.PageFragment
import com.ralvevex.app13828.model.addon.AppPageModel
import com.ralvevex.app13828.model.addon.PageEmailModel
import com.ralvevex.app13828.model.addon.PageType
import com.ralvevex.app13828.model.eventbus.AddSectionToShareListEvent
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundGradientView
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.hideKeyboard
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.util.toast.showToast
import com.ralvevex.app13828.util.toast.ToastType
import com.ralvevex.app13828.util.validation.EmailValidator
import com.ralvevex.app13828.view.NonSwipeableViewPager
import com.google.android.material.tabs.TabLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import timber.log.Timber

abstract class BaseAddonFragment : BaseFragment(), AddonContract.View {

    protected lateinit var menuController: MenuController

    protected lateinit var presenter: AddonContract.Presenter

    override fun getPresenter(): BasePresenter = presenter
    private lateinit var emailValidator: EmailValidator

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val viewFlipper by view<ViewFlipper>(R.id.addon_view_flipper)

    private val tabLayout by view<TabLayout>(R.id.tabs)
    private val refreshLayout by view<SwipeRefreshLayout>(R.id.addon_refresh)
    private val pagesViewPager by view<NonSwipeableViewPager>(R.id.pages_view_pager)

    private val sharePageContainer by view<FrameLayout>(R.id.share_page_container)
    private val sharePageBtn by view<FrameLayout>(R.id.share_page_view)
    private val shareEmailEt by view<EditText>(R.id.share_email_et)

    /**
     * Holds the section ids picked for sharing. A checked event appends an id and an unchecked
     * event removes one occurrence of it, so the list keeps the order in which sections were
     * picked.
     */
    private val shareList = mutableListOf<Int>()

    /**
     * Stays at -1 until onViewCreated reads the argument, and the presenter is built with that
     * value.
     */
    private var pageId = -1

    private val defaultToolbarTitle: String by lazy { getString(R.string.LABEL_ADDONS) }

    companion object {
        @JvmStatic
        val TAG: String = BaseAddonFragment::class.java.simpleName

        @JvmStatic
        val PAGE_ID_EXTRA = "PAGE_ID_EXTRA"

        /**
         * These are child indices in the layout's ViewFlipper and must match the order of its
         * children.
         */
        private const val NO_ITEMS_CHILD = 1
        private const val CONTENT_AVAILABLE_CHILD = 2
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Throws ClassCastException if the host activity does not implement MenuController.
        menuController = context as MenuController
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means share-list events sent while the
        // fragment is stopped are lost.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Throws if the fragment was created without arguments, which is why subclasses build it
        // through newInstance.
        pageId = arguments!!.getInt(PAGE_ID_EXTRA)
        // The presenter only exists from this point on, so calling getPresenter earlier throws
        // UninitializedPropertyAccessException.
        presenter = AddonPresenter(this@BaseAddonFragment, menuController, pageId)
        emailValidator = EmailValidator(shareEmailEt)

        initToolbar()
        initSwipeRefresh()
        sharePageBtn.setOnClickListener {
            if (isCanShare()) {
                presenter.sendSharingEmail(PageEmailModel(shareEmailEt.text.toString(), shareList))
            }
        }
        presenter.requestAppPages()
    }

    override fun isDrawerEnabled(): Boolean {
        return true
    }

    abstract fun initToolbar()

    abstract fun setToolbarTitle(title: String)

    abstract fun getLayoutRes(): Int

    abstract fun getDefaultImage(): Int

    /**
     * Sharing needs at least one selected section, checked first with an info toast. It also needs
     * an address the validator accepts, which shows no toast here.
     */
    private fun isCanShare(): Boolean {
        if (shareList.isEmpty()) {
            showToast(context!!, getString(R.string.SELECT_ITEM_TO_SHARE), ToastType.INFO)
            return false
        }
        if (!emailValidator.isValid()) {
            return false
        }
        return true
    }

    private fun initSwipeRefresh() {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // The fragment itself handles the pull gesture through onRefresh, which requests the pages
        // again.
        refreshLayout.setOnRefreshListener(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        val title = presenter.getTitle(pageId)
        // An empty presenter title falls back to the add-ons label, and this runs again on every
        // resume.
        setToolbarTitle(if (title.isEmpty()) defaultToolbarTitle else title)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        // Stops any running spinner so it is not left animating while the fragment is paused.
        with(refreshLayout) {
            setRefreshing(false)
            destroyDrawingCache()
            clearAnimation()
        }
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestAppPages()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onAddonRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.setRefreshing(false)
        // Shows the empty state but leaves pull-to-refresh enabled, so the user can retry with a
        // swipe.
        viewFlipper.setDisplayedChild(NO_ITEMS_CHILD)
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onAddonRequestSuccess(model: AppPageModel) {
        // Once content has loaded, pull-to-refresh is turned off and no further reloads come from
        // a swipe.
        refreshLayout.setEnabled(false)
        viewFlipper.setDisplayedChild(CONTENT_AVAILABLE_CHILD)
        initContent(model)
    }

    private fun initContent(model: AppPageModel) {
        initViewPager(model)
    }

    override fun onSharePageFail(errorId: Int?, errorMsg: String?) {
        // The server's message is ignored here and the fixed share-failure text is shown instead.
        showErrorToast(context!!, errorId, getString(R.string.SHARE_FAIL))
    }

    override fun onSharePageSuccess() {
        showToast(context!!, getString(R.string.SHARE_SUCCESS), ToastType.SUCCESS)
        shareEmailEt.text.clear()
        shareList.clear()
        // Redrawing the pager after the list is cleared lets pages reset their checked sections.
        pagesViewPager.getAdapter()?.notifyDataSetChanged()
        activity?.hideKeyboard()
    }

    private fun initViewPager(model: AppPageModel) {
        Timber.v(model.toString())
        val adapter = PagesViewPagerAdapter(childFragmentManager)

        if (model.shareByEmail) {
            sharePageContainer.visible()
            sharePageBtn.colorizeBackgroundGradientView(menuController.brandGradient)
        } else {
            sharePageContainer.gone()
        }

        // For ONE_PAGE only the first tab's page is shown and the tab strip is hidden. For TABS
        // each tab becomes a page titled by that tab.
        when (model.viewType) {
            PageType.ONE_PAGE -> {
                tabLayout.gone()
                adapter.addFragment(PageFragment.newInstance(model.tabs[0].id, model.shareByEmail), null)
            }
            PageType.TABS -> {
                model.tabs.forEach {
                    adapter.addFragment(PageFragment.newInstance(it.id, model.shareByEmail), it)
                }
            }
        }

        pagesViewPager.adapter = adapter
        // This must run after the adapter is set so the TabLayout builds its tabs from the pager's
        // pages.
        tabLayout.setupWithViewPager(pagesViewPager)
    }

    @Subscribe
    fun onAddSectionToShareListEvent(addSectionToShareListEvent: AddSectionToShareListEvent) {
        if (addSectionToShareListEvent.isChecked) {
            shareList.add(addSectionToShareListEvent.sectionId)
        } else {
            shareList.remove(addSectionToShareListEvent.sectionId)
        }
        Timber.v(shareList.toString())
    }
}
