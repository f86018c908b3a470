/*
 * Shows an about-us screen for an app: its description, contact sections, weekly schedule, social
 * links, a terms-of-use button and a map of its locations. In onViewCreated the fragment builds a
 * BaseAboutUsPresenter and asks it for app details. The presenter answers through
 * onRequestAppDetailsSuccess or onRequestAppDetailsError. The success path stores the details and
 * an AboutUsHelper, which section clicks, the map callback and permission results later read.
 * Subclasses supply the layout, title, app name, status view, hiding of the terms button and
 * toolbar offset handling. Between onViewCreated and onDestroyView the fragment is registered on
 * the default EventBus and handles share events posted there.
 */
package com.ralvevex.app13828.fragment.about.aboutus

import android.content.Context
import com.ralvevex.app13828.base.fragment.BasePresenter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.fragment.about.aboutus.shareappdialog.ShareAppDialogFragment
import com.ralvevex.app13828.model.about.appdata.AppDataModel
import com.ralvevex.app13828.model.about.appdata.SectionType
import com.ralvevex.app13828.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13828.model.about.appdetailsmodel.termsOfUseText
import com.ralvevex.app13828.model.about.shopschedule.ShopSchedule
import com.ralvevex.app13828.model.eventbus.ShareLinkEvent
import com.ralvevex.app13828.model.eventbus.ShareQRCodeEvent
import com.ralvevex.app13828.model.settings.NavigationItem
import com.ralvevex.app13828.recycler.adapter.about.AboutDataAdapter
import com.ralvevex.app13828.recycler.adapter.about.ScheduleRecyclerAdapter
import com.ralvevex.app13828.recycler.adapter.about.SocialLinkRecyclerAdapter
import com.ralvevex.app13828.util.AboutUsHelper
import com.ralvevex.app13828.util.bitmapDescriptorFromVector
import com.ralvevex.app13828.util.showAlertDialog
import com.ralvevex.app13828.util.startSendingEmail
import com.ralvevex.app13828.util.startShareImageIntent
import com.ralvevex.app13828.util.startShareTextIntent
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13828.util.extension.view.destroy
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.view.PlaceholderView
import com.ralvevex.app13828.view.ScrollableMapView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseAboutUsFragment: BaseFragment(), BaseAboutUsContract.View {

    companion object {
        val TAG: String = BaseAboutUsFragment::class.java.simpleName
        /**
         * Argument key written by getArgumentsBundle and read in onViewCreated; if the key is
         * absent, getInt yields 0, which requestAppDetails treats as "use the current app".
         */
        const val APP_ID_EXTRA = "APP_ID_EXTRA"
        const val ABOUT_BLANK_URL = "about:blank"
        /**
         * Used both for the camera zoom in onMapReady and for the zoom handed to the helper when a
         * location is clicked.
         */
        const val DEFAULT_ZOOM_LEVEL = 17f

        fun getArgumentsBundle(appId: Int): Bundle = Bundle().also { it.putInt(APP_ID_EXTRA, appId) }
    }

    /**
     * Assigned in onViewCreated; calling getPresenter or any handler before then throws because
     * the lateinit is still unset.
     */
    private lateinit var presenter: BaseAboutUsContract.Presenter

    override fun getPresenter(): BasePresenter = presenter

    /**
     * Assigned only when a non-null details response arrives, so section clicks and permission
     * results assume a response has already been received.
     */
    private lateinit var aboutUsHelper: AboutUsHelper

    /**
     * Set together with aboutUsHelper on success; onMapReady, the schedule, the click handlers and
     * businessTermsTitle all read it.
     */
    private lateinit var appDetails: AppDetailsModel

    protected lateinit var menuController: MenuController

    /**
     * Evaluated once, on first access in onResume: the configured navigation title for the ABOUT
     * item when it is non-empty, otherwise the string resource. It needs menuController, which
     * onAttach sets.
     */
    private val title: String by lazy {
        menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.ABOUT).takeIfNotNullNorEmpty()
                ?: getString(R.string.ABOUT_US)
    }

    private val businessTermsTitle: String by lazy {
        // Reads appDetails, so the first access must come after a successful response. Being lazy,
        // it keeps the first value even after a pull-to-refresh.
        appDetails.termsOfUseText()?.takeIfNotNullNorEmpty() ?: getString(R.string.BUSINESS_TERMS_OF_USE)
    }

    private val webClient by lazy { object : WebViewClient() {} }

    private val placeHolderView by view<PlaceholderView>(R.id.placeholder)
    protected val swipeRefreshView by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    protected val toolbarLayout by view<CollapsingToolbarLayout>(R.id.collapse_toolbar)

    private val appDescriptionTv by view<TextView>(R.id.app_description_tv)

    protected val businessTermsTv by view<TextView>(R.id.business_terms_tv)
    protected val statusTv by view<TextView>(R.id.status_tv)

    private val appDataRv by view<RecyclerView>(R.id.app_data_recycler_view)

    private val scheduleRv by view<RecyclerView>(R.id.time_table_recycler)

    private val socialLinksRv by view<RecyclerView>(R.id.social_links_recycler)

    private val scrollView by view<NestedScrollView>(R.id.about_us_scroll)
    private val mapContainerFl by view<FrameLayout>(R.id.map_container)

    private var appId = 0

    /**
     * Looked up on the first initGoogleMap, reused on later refreshes, and released in
     * onDestroyView.
     */
    private var mapView: ScrollableMapView? = null

    private lateinit var socialLinksAdapter: SocialLinkRecyclerAdapter
    private lateinit var scheduleAdapter: ScheduleRecyclerAdapter
    private lateinit var appDataAdapter: AboutDataAdapter

    protected abstract fun getLayoutResId(): Int

    override fun isDrawerEnabled(): Boolean
        = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting activity must implement MenuController; any other host makes this cast
        // throw.
        menuController = context as MenuController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        Timber.d("onPrepareOptionsMenu")
        // Hides the activity's own menu group so that only the items inflated by this fragment are
        // shown.
        menu.setGroupVisible(R.id.group_menu_activity, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(R.menu.menu_fragment_about_us, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Timber.d("onOptionsItemSelected")
        when (item.itemId) {
            R.id.menu_item_share -> {
                // The dialog receives the configured sharedUrl. The actual text share in
                // onShareLinkEventReceived uses shareConfig.app instead.
                val sharedUrl = menuController.appConfigStorage.appSettings.sharedUrl
                ShareAppDialogFragment.newInstance(sharedUrl).show(childFragmentManager, ShareAppDialogFragment.TAG)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Paired with unregister in onDestroyView, so share events are only handled while the view
        // exists.
        EventBus.getDefault().register(this)
        onViewInflated(view)
        // Throws if the fragment was created without an arguments bundle; getArgumentsBundle
        // supplies one.
        appId = arguments!!.getInt(APP_ID_EXTRA)
        // A new presenter is built each time the view is created, so it follows the view's
        // lifecycle rather than the fragment's.
        presenter = BaseAboutUsPresenter(this, menuController.appConfigRepository, menuController.marketingPopupConfig)

        swipeRefreshView.setColorSchemeColors(menuController.brandColor)
        swipeRefreshView.setOnRefreshListener {
            // The spinner is turned off again in the success, empty-response and error callbacks.
            swipeRefreshView.isRefreshing = true
            requestAppDetails()
        }
        businessTermsTv.setOnClickListener { menuController.showTermsOfUse(this@BaseAboutUsFragment) }

        socialLinksAdapter = SocialLinkRecyclerAdapter(menuController)
        // Only the social links scroll horizontally; the schedule and contact lists use the
        // vertical default.
        initRecycler(socialLinksRv, socialLinksAdapter, LinearLayoutManager.HORIZONTAL)

        scheduleAdapter = ScheduleRecyclerAdapter(menuController)
        initRecycler(scheduleRv, scheduleAdapter)

        appDataAdapter = AboutDataAdapter(menuController, sectionClickHandler())
        initRecycler(appDataRv, appDataAdapter)

        requestAppDetails()
    }

    private fun initRecycler(recycler: RecyclerView,
                             recyclerAdapter: RecyclerView.Adapter<*>,
                             orientation: Int = LinearLayoutManager.VERTICAL) {
        recycler.setHasFixedSize(true)
        recycler.layoutManager = LinearLayoutManager(recycler.context, orientation, false)
        recycler.adapter = recyclerAdapter
        // Turning off nested scrolling lets these lists move with the enclosing NestedScrollView
        // instead of scrolling on their own.
        recycler.isNestedScrollingEnabled = false
    }

    // Without an app id in the arguments, the details of the current app are requested
    private fun requestAppDetails() {
        // For example, arguments built with getArgumentsBundle(0), or with no id at all, give
        // appId 0, so menuController.appId is sent to the presenter.
        val id = if (appId == 0) menuController.appId else appId
        presenter.requestAppDetails(id)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setTitle(title)
        // The MapView must receive lifecycle calls forwarded from the fragment. It is null until
        // the first successful response.
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        mapView?.onPause()
        swipeRefreshView.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        mapView?.onDestroy()
        // Clearing the reference makes a recreated view look up and initialise a fresh MapView.
        mapView = null
        EventBus.getDefault().unregister(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Permission results are delegated entirely to the helper, which must already exist from a
        // successful response.
        aboutUsHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    abstract override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int)

    override fun onMapReady(googleMap: GoogleMap) {
        // Each refresh calls getMapAsync again, so old markers are cleared to avoid duplicates.
        googleMap.clear()
        val locations = appDetails.locations
        if (locations.isNullOrEmpty()) return
        // The camera centres on the first location at DEFAULT_ZOOM_LEVEL (17). The loop below then
        // places a pin for every location, including the first.
        locations.getOrNull(0)?.apply {
            coordinates.run {
                val cameraLatLng = LatLng(latitude, longitude)
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(cameraLatLng, DEFAULT_ZOOM_LEVEL))
            }
        }
        for (location in locations) {
            location.coordinates.run {
                val latLng = LatLng(latitude, longitude)
                val markerOptions = MarkerOptions().position(latLng)
                googleMap.addMarker(markerOptions.icon(context!!.bitmapDescriptorFromVector(R.drawable.ic_about_us_map_pin)))
            }
        }
    }

    override fun onRequestAppDetailsSuccess(appDetails: AppDetailsModel?) {
        Timber.d("onRequestAppDetailsSuccess")
        // A null body counts as "no data": the placeholder replaces the scroll content, and
        // nothing stored from an earlier response is changed.
        if (appDetails != null) {
            scrollView.visible()
            placeHolderView.gone()
            swipeRefreshView.isRefreshing = false
            this.appDetails = appDetails
            // A new helper is built on each response, so clicks and permissions always use the
            // latest details.
            aboutUsHelper = AboutUsHelper(appDetails)
            onAppDetailsReceived(appDetails)
            initAppName(appDetails.name)
            initAppDetailsList()
            initSchedule()
            initTermsOfUseButton()
            appDescriptionTv.text = appDetails.description
            appDescriptionTv.makeTextViewWithHyperlink()
            socialLinksAdapter.addAll(appDetails.socialLinks)
            initGoogleMap()
        } else {
            swipeRefreshView.isRefreshing = false
            placeHolderView.visible()
            scrollView.gone()
        }
    }

    protected abstract fun onAppDetailsReceived(appDetails: AppDetailsModel)

    private fun initGoogleMap() {
        Timber.d("initGoogleMap")
        view?.let {
            // On first use the MapView is found and given onCreate and onResume here, because the
            // fragment's onResume ran while mapView was still null. Later calls reuse the same
            // view.
            val map = mapView ?: it.findViewById<ScrollableMapView>(R.id.map).apply {
                onCreate(arguments)
                onResume()
            }
            mapView = map
            // The map arrives asynchronously in onMapReady, which reads the appDetails stored just
            // before.
            map.getMapAsync(this@BaseAboutUsFragment)
        }
    }

    protected abstract fun initAppName(name: String?)

    private fun initAppDetailsList() {
        // Builds only the sections whose helper value is non-null and non-empty, in the order
        // location, phone, email; for example, details with no phones give two rows.
        val appDetails = mutableListOf<AppDataModel>()
        aboutUsHelper.simpleLocations?.takeUnless { it.isEmpty() }?.run {
            appDetails += AppDataModel(R.string.LOCATION, R.drawable.ic_map_pin, this, SectionType.LOCATION)
        }
        aboutUsHelper.simplePhones?.takeUnless { it.isEmpty() }?.run {
            appDetails += AppDataModel(R.string.PHONE, R.drawable.ic_about_app_phone, this, SectionType.PHONE)
        }
        aboutUsHelper.email?.takeUnless { it.isEmpty() }?.run {
            appDetails += AppDataModel(R.string.EMAIL, R.drawable.ic_about_email, this, SectionType.EMAIL)
        }
        appDataAdapter.addAll(appDetails)
    }

    private fun isFirstLocationAvailable() = appDetails.locations.first().coordinates != null

    private fun initSchedule() {
        // ShopSchedule takes the time offset together with the daily schedules, and the adapter
        // lists its dailySchedules.
        val shopSchedule = ShopSchedule(appDetails.timeOffsetInHours, appDetails.dailySchedules)
        scheduleAdapter.addAll(shopSchedule.dailySchedules)
        // A missing availability flag counts as closed.
        initStatusView(appDetails.isShopAvailableAllTime ?: false)
    }

    protected abstract fun initStatusView(isShopOpen: Boolean)

    private fun initTermsOfUseButton() {
        businessTermsTv.text = businessTermsTitle
        // The button text is always set, but the subclass hides it when no terms file name is
        // configured.
        if (menuController.appConfigStorage.termsOfUse.fileName.isNullOrEmpty()) {
            hideBusinessTerms()
        }
    }

    protected abstract fun hideBusinessTerms()

    override fun onRequestAppDetailsError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestAppDetailsError")
        swipeRefreshView.isRefreshing = false
        // The toast uses whichever of the error id or message the presenter supplied.
        context!!.showErrorToast(errorId, errorMsg)
    }

    private fun sectionClickHandler(): (sectionType: SectionType) -> Unit = { sectionType ->
        when (sectionType) {
            SectionType.LOCATION -> {
                val locations = appDetails.locations
                // With several locations the user picks one of the helper's simpleLocations
                // strings from a dialog, and that string goes to the handler. With exactly one,
                // its address is passed directly.
                if (locations.size > 1) {
                    context!!.showAlertDialog(aboutUsHelper.simpleLocations, locationClickHandler())
                } else {
                    locationClickHandler().invoke(locations[0].address)
                }
            }
            SectionType.PHONE -> {
                val phoneNumbers = appDetails.phoneNumbers
                // Same pattern as locations: a picker dialog for several numbers, a direct call
                // handler for one.
                if (phoneNumbers.size > 1) {
                    context!!.showAlertDialog(aboutUsHelper.simplePhones, phoneNumberClickHandler())
                } else {
                    phoneNumberClickHandler().invoke(phoneNumbers[0].phoneNumber)
                }
            }
            SectionType.EMAIL -> {
                val email = appDetails.email
                this.startSendingEmail(email)
            }
        }
    }

    /**
     * Passes this fragment to the helper along with the zoom level used for the map.
     */
    private fun locationClickHandler(): (location: String) -> Unit = { location ->
        aboutUsHelper.handleLocationClick(location, DEFAULT_ZOOM_LEVEL, this)
    }

    /**
     * Passes the fragment so the helper can act from it, for example when it needs a permission
     * whose result comes back through onRequestPermissionsResult.
     */
    private fun phoneNumberClickHandler(): (phoneNumber: String) -> Unit = { phoneNumber ->
        aboutUsHelper.handlePhoneNumberClick(phoneNumber, this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareLinkEventReceived(event: ShareLinkEvent) {
        // Marks the app as shared through the presenter before starting the share intent.
        presenter.setAppSharedTrue()
        val link = menuController.appConfigStorage.appSettings.shareConfig.app
        context!!.startShareTextIntent(link)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareQrCodeEventReceived(event: ShareQRCodeEvent) {
        presenter.setAppSharedTrue()
        // Shares the image at the URI carried by the event, again marking the app as shared first.
        context!!.startShareImageIntent(event.sharedBitmapUri)
    }

    /**
     * Called in onViewCreated before the presenter exists, letting subclasses set up their own
     * views from the inflated root.
     */
    protected abstract fun onViewInflated(root: View)

    protected abstract fun setTitle(title: String)
}
