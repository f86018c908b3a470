/*
 * Hosts the app's main screen around a configurable side menu. onCreate sets up the presenter and
 * locale, fixes the layout direction, and sends the user back to the splash screen when the app
 * config is invalid. Otherwise it builds one of three menu styles from the menu config, and each
 * style assigns both the navigation controller and the drawer state. While the activity is between
 * onStart and onStop it receives EventBus events and routes chat, login, profile and block-screen
 * events to those two objects. Permission requests go through a single held helper until their
 * result arrives.
 */
package com.ralvevex.app13828.activity.menu

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.BlockScreenActivity
import com.ralvevex.app13828.activity.base.BasePresenterActivity
import com.ralvevex.app13828.activity.menu.actionbarcontroller.BaseActionBarController
import com.ralvevex.app13828.activity.menu.actionbarcontroller.DrawerActionBarController
import com.ralvevex.app13828.activity.menu.actionbarcontroller.SlidingActionBarController
import com.ralvevex.app13828.activity.menu.drawerinitializer.BaseNavigationDrawerState
import com.ralvevex.app13828.activity.menu.drawerinitializer.BlueberryNavigationDrawerInitializer
import com.ralvevex.app13828.activity.menu.drawerinitializer.SubstanceNavigationDrawerInitializer
import com.ralvevex.app13828.activity.menu.drawerinitializer.VioletNavigationDrawerInitializer
import com.ralvevex.app13828.activity.menu.navigationcontroller.DrawerSideMenu
import com.ralvevex.app13828.activity.menu.navigationcontroller.NavigationControllerImpl
import com.ralvevex.app13828.activity.menu.navigationcontroller.SlidingSideMenu
import com.ralvevex.app13828.activity.splash.SplashActivity
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.app13828.model.eventbus.UnauthorizedReceivedEvent
import com.ralvevex.app13828.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13828.model.eventbus.chat.ChatOpenedEvent
import com.ralvevex.app13828.model.eventbus.chat.UpdateMenuAdapterEvent
import com.ralvevex.app13828.model.eventbus.profile.ProfileEditEvent
import com.ralvevex.app13828.model.eventbus.profile.UserLoggedInEvent
import com.ralvevex.app13828.model.eventbus.profile.UserLoggedOutEvent
import com.ralvevex.app13828.model.settings.NavigationItem
import com.ralvevex.app13828.model.settings.menu.MenuType
import com.ralvevex.app13828.push.PushServiceStarter
import com.ralvevex.app13828.service.ChatService
import com.ralvevex.app13828.util.extension.android.hideKeyboard
import com.ralvevex.app13828.util.extension.android.setInputHiddenAdjustPan
import com.ralvevex.app13828.util.language.changing.LocaleChanger
import com.ralvevex.app13828.util.permission.PermissionHelper
import com.ralvevex.app13828.util.popup.PopupService
import com.ralvevex.app13828.view.dialog.ShareDialogHelper
import com.yarolegovich.slidingrootnav.SlideGravity
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder

import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MenuActivity : BasePresenterActivity(), MenuContract.View {

    /**
     * Assigned first in onCreate by initPresenter, before the early return for an invalid config,
     * so getPresenter and onDestroy can always reach it.
     */
    private lateinit var menuPresenter: MenuPresenter
    /**
     * Assigned only by the initDrawer branch that runs. It stays unset when onCreate returns
     * early, but finishing inside onCreate makes the system skip onStart and onResume, so the
     * event handlers that read it never get registered.
     */
    private lateinit var drawerState: BaseNavigationDrawerState
    /**
     * Non-null only between requestPermission and the next permission result. A second request
     * made before that result replaces the first helper, and the first helper then never hears
     * back.
     */
    private var permissionHelper: PermissionHelper? = null

    /**
     * Set by each initDrawer branch. Every lifecycle callback after onCreate depends on it.
     */
    override lateinit var navigationController: NavigationControllerImpl
        private set
    /**
     * Built on first use, for example by checkAnyTrigger on a fresh launch.
     */
    override val popupService: PopupService by lazy { PopupService(this, this) }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, MenuActivity::class.java)
            context.startActivity(intent)
        }

        fun createNotificationExtras(type: Int, data: String?, url: String?): Bundle {
            return NavigationControllerImpl.createNotificationExtras(type, data, url)
        }
    }

    override fun getPresenter(): BasePresenter = menuPresenter

    override val activity: AppCompatActivity
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        setContentView(R.layout.activity_menu)
        initPresenter()
        initViewDirection()
        if (handleInvalidAppConfig()) {
            return
        }
        setInputHiddenAdjustPan()
        initDrawer()
        if (savedInstanceState == null) {
            Timber.d("onCreate, first time")
            val navigationItems = menuConfigStorage.navigationItems
            // Opens the first configured navigation item at once. This requires navigationItems to
            // have at least one entry, otherwise indexing [0] throws.
            navigationController.getDrawerRunnables(navigationItems[0].type, navigationItems[0].itemId, false).run()
            // A launch that came from a notification is routed after the first item opens, so the
            // notification's screen ends up on top.
            navigationController.handleNotificationIntent(intent)
            popupService.checkAnyTrigger()
        } else {
            Timber.d("onCreate, activity recreated")
        }
        // Unlike the branch above, these two steps run on every creation, including after
        // recreation.
        initTask()
        onRegisterDeviceToken()
    }

    /**
     * Returns true once it has started the splash screen and finished this activity. The caller
     * must stop setting up when that happens.
     */
    private fun handleInvalidAppConfig(): Boolean {
        if (appConfigStorage.isValid().not()) {
            SplashActivity.start(this)
            finish()
            return true
        }
        return false
    }

    /**
     * Slides in from the right under a right-to-left layout and from the left otherwise. For
     * example, an Arabic locale on API 26+ sets RTL in initViewDirection, which gives RIGHT here.
     */
    private val menuSlidingGravity: SlideGravity
        get() = if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) SlideGravity.RIGHT else SlideGravity.LEFT

    private fun initPresenter() {
        val presenter = MenuPresenter(this)
        // Changes the locale only when the presenter allows it. The language code is taken as
        // given by the presenter.
        if (presenter.canChangeAppLocale) {
            LocaleChanger.getInstance().setLocale(this, Locale(presenter.languageCode))
        }
        // Pairs with storeCart in onSaveInstanceState, so each newly created presenter starts from
        // the stored cart.
        presenter.restoreCart()
        menuPresenter = presenter
    }

    private fun initViewDirection() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Arabic and Hebrew locales get a right-to-left layout
            val isRightToLeft = (Locale.getDefault().language.equals("ar", true) || Locale.getDefault().language.equals("iw", true))
            window.decorView.layoutDirection = if (isRightToLeft) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        }
    }

    /**
     * Each branch must assign both navigationController and drawerState, because later callbacks
     * read them without checks.
     */
    private fun initDrawer() {
        val menuType = menuConfigStorage.menuConfig.menuType
        when (menuType) {
            MenuType.ESSENTIAL -> initEssentialMenu()
            MenuType.SUBSTANCE -> initSubstanceMenu()
            MenuType.VIOLET_DREAMS -> initVioletMenu()
        }
    }

    private fun initEssentialMenu() {
        // Content can't be clicked while the menu is open. A gravity is passed only when locale
        // changes are allowed; otherwise the library's default is used.
        val nav = SlidingRootNavBuilder(this)
                .withMenuLayout(R.layout.content_navigation_drawer_blueberry)
                .withContentClickableWhenMenuOpened(false)
                .also {
                    if (menuPresenter.canChangeAppLocale) {
                        it.withGravity(menuSlidingGravity)
                    }
                }
                .inject()
        // Builds the action-bar controller from a toolbar and a close listener. The controller is
        // created only when those are supplied, not here.
        val navigationManager = { toolbar: Toolbar, onMenuClosedListener: BaseActionBarController.OnMenuClosedListener ->
            SlidingActionBarController(activity, findViewById(R.id.drawerLayout), nav, toolbar, menuTemplate, onMenuClosedListener)
        }
        val sideMenu = SlidingSideMenu(nav)
        navigationController = NavigationControllerImpl(this, sideMenu, navigationManager)
        drawerState = BlueberryNavigationDrawerInitializer.init(this, findViewById(R.id.drawerLayout), nav)
    }

    /**
     * The same controller and side menu as the Violet style. The two styles differ only in which
     * initializer produces the drawer state and which containers it receives.
     */
    private fun initSubstanceMenu() {
        val navigationManagerFactory = { toolbar: Toolbar, onMenuClosedListener: BaseActionBarController.OnMenuClosedListener ->
            DrawerActionBarController(activity, findViewById(R.id.drawerLayout), toolbar, menuTemplate, onMenuClosedListener)
        }
        val sideMenu = DrawerSideMenu(findViewById(R.id.drawerLayout))
        navigationController = NavigationControllerImpl(this, sideMenu, navigationManagerFactory)
        drawerState = SubstanceNavigationDrawerInitializer.init(this, findViewById(R.id.drawerLayout),
                findViewById(R.id.drawerContainer), findViewById(R.id.fragmentContainer))
    }

    private fun initVioletMenu() {
        val navigationManagerFactory = { toolbar: Toolbar, onMenuClosedListener: BaseActionBarController.OnMenuClosedListener ->
            DrawerActionBarController(activity, findViewById(R.id.drawerLayout), toolbar, menuTemplate, onMenuClosedListener)
        }
        val sideMenu = DrawerSideMenu(findViewById(R.id.drawerLayout))
        navigationController = NavigationControllerImpl(this, sideMenu, navigationManagerFactory)
        drawerState = VioletNavigationDrawerInitializer(this, findViewById(R.id.drawerLayout),
                findViewById(R.id.drawerContainer)).prepareState()
    }

    override fun initActionBar(toolbar: Toolbar) {
        // The screen's toolbar becomes the action bar, so its options menu shows there. It keeps
        // the title its screen sets: setting it through the action bar stops the activity's title
        // from being written over it.
        val title = toolbar.title
        setSupportActionBar(toolbar)
        supportActionBar?.title = title
        // Hands the same toolbar to the navigation controller so its action-bar controller can be
        // built.
        navigationController.initActionBar(toolbar)
    }

    private fun initTask() {
        Timber.d("initTask")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21+ this leaves the label and icon null and colours the recents entry with
            // the brand colour.
            setTaskDescription(ActivityManager.TaskDescription(null, null, brandColor))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A notification tapped while this activity exists arrives here instead of in onCreate, so
        // it is routed the same way.
        navigationController.handleNotificationIntent(intent)
    }

    /**
     * Called from onCreate and also available through the view contract. It starts push
     * registration and a chat connection.
     */
    override fun onRegisterDeviceToken() {
        Timber.d("onRegisterDeviceToken")
        PushServiceStarter.create().start(this)
        ChatService.tryConnect(this)
    }

    /**
     * Undoes onRegisterDeviceToken: the presenter requests unregistration and the chat connection
     * is closed.
     */
    override fun onUnregisterDeviceToken() {
        Timber.d("onUnregisterDeviceToken")
        menuPresenter.requestUnregisterDeviceToken(this)
        ChatService.disconnect(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Timber.d("onSaveInstanceState")
        // Persists the cart whenever state is saved. initPresenter restores it on the next
        // creation.
        menuPresenter.storeCart()
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        // Connects to chat again on every start, not only when the device token is first
        // registered.
        ChatService.tryConnect(this)
        // Registration is balanced by onStop, since EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // These checks run on every resume, so returning from another screen can show the login or
        // share dialog.
        LoginPopupHelper.showLoginDialogIfNecessary(accountManager, loginPopupConfig, this, this)
        attemptShowShareDialog()
        navigationController.updateMenuState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnauthorizedReceived(event: UnauthorizedReceivedEvent) {
        Timber.d("onUnauthorizedReceived")
        // Acts only when no account is stored. Otherwise the unauthorized response is ignored
        // here.
        if (!accountManager.isAccountExist()) {
            ChatService.disconnect(this)
            navigationController.onUnauthorizedReceived()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMenuAdapterEvent(event: UpdateMenuAdapterEvent) {
        Timber.d("onUpdateMenuAdapterEvent(event = [$event])")
        val unreadMessagesConfig = unreadMessagesConfig
        // Sets the chat entry's badge to the current unread count taken from the config.
        drawerState.updateItemCounter(NavigationItem.MenuType.CHAT, unreadMessagesConfig.getUnreadCounter())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatReceivedEvent(event: ChatMessageReceivedEvent) {
        Timber.d("onChatReceivedEvent(event = [$event])")
        navigationController.onChatMessageReceived()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatOpenedEvent(event: ChatOpenedEvent) {
        Timber.d("onChatOpenedEvent(event = [$event])")
        navigationController.onChatRoomOpened(event.conversationId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowBlockScreenReceived(event: ShowBlockScreenEvent) {
        Timber.d("onShowBlockScreenReceived")
        // The activity finishes first, and its context is still used afterwards to start the block
        // screen.
        finish()
        BlockScreenActivity.start(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoggedInReceived(event: UserLoggedInEvent) {
        Timber.d("onUserLoggedInReceived(event = [$event])")
        drawerState.refreshUserProfile()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoggedOutReceived(event: UserLoggedOutEvent) {
        Timber.d("onUserLoggedOutReceived(event = [$event])")
        drawerState.refreshUserProfile()
        // In a private app, logging out leaves no menu to show: this opens the private login
        // screen and closes this one.
        if (appConfigStorage.isPrivateApp()) {
            privateLoginTemplate.startPrivateLoginActivity(this)
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileEditReceived(event: ProfileEditEvent) {
        Timber.d("onProfileEditReceived(event = [$event])")
        drawerState.refreshUserProfile()
    }

    private fun attemptShowShareDialog() {
        Timber.d("attemptShowShareDialog")
        // Shows the dialog only when the app hasn't been shared yet and the share session has
        // expired. Sharing once stops it from coming back.
        if (marketingPopupConfig.isShared().not() && marketingPopupConfig.isSessionForShareExpired()) {
            val shareConfig = appConfigStorage.appSettings.shareConfig
            ShareDialogHelper(this, marketingPopupConfig, brandColor, shareConfig.app).show()
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        hideKeyboard()
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        menuPresenter.onDestroy()
    }

    override fun onBackPressed() {
        Timber.d("onBackPressed")
        // The navigation controller returns true when it handled back itself. Only otherwise does
        // the default behaviour finish the activity.
        if (!navigationController.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to whichever helper made the request, then drops it, so each request
        // gets exactly one result.
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
        permissionHelper = null
    }

    override fun requestPermission(permissionHelper: PermissionHelper) {
        this.permissionHelper = permissionHelper
        // The helper is stored before requesting so that onRequestPermissionsResult can find it.
        this.permissionHelper?.attemptRequestPermissions(this)
    }
}
