/*
 * Drives screen changes inside MenuActivity by swapping fragments in the flFragmentContainer view,
 * starting separate activities for fullscreen media and policy documents, and turning notification
 * intents into screens. Most navigation methods build a fragment from one of the menu controller's
 * templates and hand it to replaceFragment. replaceFragment closes the side menu, skips the change
 * when a visible fragment with the same tag is already shown, and commits a replace, usually onto
 * the back stack. Drawer selections that use the back stack are held in pendingFragmentRunnable
 * until the side menu reports closing through onMenuClosed. Every back-stack change calls
 * updateMenuState, which switches the action bar's drawer control on or off according to the top
 * fragment.
 */
package com.ralvevex.app13828.activity.menu.navigationcontroller

import android.content.Intent
import android.os.Bundle
import android.transition.Transition
import android.transition.TransitionInflater
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.transition.Fade

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.FullscreenExoVideoPlayerActivity
import com.ralvevex.app13828.activity.FullscreenImageActivity
import com.ralvevex.app13828.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app13828.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13828.activity.menu.MenuActivity
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.activity.menu.NavigationController
import com.ralvevex.app13828.activity.menu.actionbarcontroller.BaseActionBarController
import com.ralvevex.app13828.component.notification.NotificationIds.CANCEL_BOOKING
import com.ralvevex.app13828.component.notification.NotificationIds.CHANGE_PURCHASE_STATUS_TO_DELIVERED
import com.ralvevex.app13828.component.notification.NotificationIds.CHANGE_PURCHASE_STATUS_TO_IN_PROGRESS
import com.ralvevex.app13828.component.notification.NotificationIds.CHANGE_PURCHASE_STATUS_TO_RETURNED
import com.ralvevex.app13828.component.notification.NotificationIds.CHANGE_PURCHASE_STATUS_TO_RETURNED_ONLY_BY_CREDIT_CART
import com.ralvevex.app13828.component.notification.NotificationIds.COMPLETED_BOOKING
import com.ralvevex.app13828.component.notification.NotificationIds.NEW_BOOKING_BY_ADMIN
import com.ralvevex.app13828.component.notification.NotificationIds.NEW_FEED_BY_ADMIN_OR_SUPER
import com.ralvevex.app13828.component.notification.NotificationIds.REMINDER_FOR_BOOKING
import com.ralvevex.app13828.flow.about.policies.PoliciesActivity
import com.ralvevex.app13828.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app13828.fragment.account.MyAccountFragment
import com.ralvevex.app13828.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.app13828.fragment.account.mysettings.MySettingsFragment
import com.ralvevex.app13828.fragment.addon.BaseAddonFragment
import com.ralvevex.app13828.fragment.booking.additionalservices.VioletBookingAdditionalServicesFragment
import com.ralvevex.app13828.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app13828.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.app13828.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app13828.fragment.booking.services.BaseBookingServicesFragment
import com.ralvevex.app13828.fragment.changepassword.SubstanceChangePasswordFragment
import com.ralvevex.app13828.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app13828.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13828.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app13828.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13828.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.app13828.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app13828.fragment.events.list.BaseEventsFragment
import com.ralvevex.app13828.fragment.feed.likes.FeedLikesFragment
import com.ralvevex.app13828.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app13828.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13828.fragment.feed.report.ReportFeedFragment
import com.ralvevex.app13828.fragment.gallery.albums.BaseGalleryAlbumsFragment
import com.ralvevex.app13828.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app13828.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.app13828.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import com.ralvevex.app13828.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13828.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app13828.fragment.shop.WebPaymentApprovedFragment
import com.ralvevex.app13828.fragment.shop.WebPaymentFragment
import com.ralvevex.app13828.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13828.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13828.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13828.fragment.shop.productdetails.BlueberryProductDetailsFragment
import com.ralvevex.app13828.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app13828.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app13828.fragment.shop.subproduct.BlueberryIngredientsListFragment
import com.ralvevex.app13828.model.account.usermodel.User
import com.ralvevex.app13828.model.booking.CalendarItem
import com.ralvevex.app13828.model.booking.bookingservice.BookingService
import com.ralvevex.app13828.model.chat.ChatInitialMessage
import com.ralvevex.app13828.model.chat.chatconversationdata.chatRoomWithAdmin
import com.ralvevex.app13828.model.chat.chatconversationdata.existedChatRoomWithUser
import com.ralvevex.app13828.model.chat.chatconversationdata.initialChatRoomWithUser
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13828.model.chat.search.chatconversation.fromMessage
import com.ralvevex.app13828.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13828.model.eventbus.chat.UpdateMenuAdapterEvent
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.model.file.geekFile.GeekFile
import com.ralvevex.app13828.model.gallery.Album
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13828.model.settings.NavigationItem.MenuType
import com.ralvevex.app13828.model.shop.ShopCategoryModel
import com.ralvevex.app13828.model.shop.productdetails.Description
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.util.clearCookies
import com.ralvevex.app13828.util.compareTag
import com.ralvevex.app13828.util.listener.OnBackPressListener
import com.ralvevex.app13828.view.dialog.RateDialogHelper

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * The activity passed in must also implement MenuController, because init casts it; any other
 * activity fails with ClassCastException at construction. createActionBarController is a factory
 * that initActionBar calls with the toolbar and this controller as the menu-closed listener.
 */
class NavigationControllerImpl(
    val activity: MenuActivity,
    private val sideMenu: SideMenu,
    private val createActionBarController: (toolbar: Toolbar, menuClosedListener: BaseActionBarController.OnMenuClosedListener) -> BaseActionBarController
) : NavigationController, FragmentManager.OnBackStackChangedListener, BaseActionBarController.OnMenuClosedListener {

    /**
     * Stays null until initActionBar runs, so updateMenuState's ?. calls change nothing before
     * then.
     */
    private var actionBarController: BaseActionBarController? = null

    private val menuController: MenuController
    private val fragmentManager: FragmentManager
    /**
     * Holds at most one drawer navigation that waits for the side menu to close.
     * openDrawerFragment sets it and onMenuClosed runs and clears it. A second drawer selection
     * made before the close overwrites the first, so only the latest one runs.
     */
    private var pendingFragmentRunnable: Runnable? = null

    /**
     * Inflated once from resources at construction and reused by every shared-element fragment
     * change. Both transition variants use it as the shared-element transition.
     */
    private val fragmentTransition: Transition =
        TransitionInflater.from(activity).inflateTransition(R.transition.image_shared_element_transition)
    /**
     * Used only by the gallery variant, as the enter and exit transition and as the new fragment's
     * shared-element return transition.
     */
    private val fragmentBackTransition: Transition =
        TransitionInflater.from(activity).inflateTransition(R.transition.image_shared_element_back_transition)
    /**
     * Last fragment committed through replaceFragment. The gallery transition gives it return and
     * exit transitions so that leaving it animates. Popping the back stack does not reset it, and
     * the gallery method does not update it.
     */
    private var previouslyOpenedFragment: Fragment? = null

    /**
     * The cast and the lookup of the fragment manager must run before the listener is registered,
     * because onBackStackChanged reads fragmentManager. Popups are refreshed from the stored app
     * config once, at construction.
     */
    init {
        menuController = activity as MenuController
        fragmentManager = activity.supportFragmentManager
        fragmentManager.addOnBackStackChangedListener(this)
        menuController.popupService.updatePopups(menuController.appConfigStorage.appPopups)
    }

    /**
     * Passes this as the OnMenuClosedListener, which is how onMenuClosed gets called. Calling it
     * again replaces the earlier controller.
     */
    fun initActionBar(toolbar: Toolbar) {
        actionBarController = createActionBarController(toolbar, this)
    }

    /**
     * Posts UpdateMenuAdapterEvent only when the top fragment is not a chat history, chat search
     * or chat room screen. While one of those is showing, nothing is posted.
     */
    fun onChatMessageReceived() {
        val topFragment = fragmentManager.findFragmentById(R.id.flFragmentContainer)
        if (topFragment is BaseChatHistoryFragment || topFragment is BaseChatSearchFragment || topFragment is BaseChatRoomFragment) {
            return
        }
        EventBus.getDefault().post(UpdateMenuAdapterEvent())
    }

    /**
     * Acts only when a chat room fragment is on top. A non-null chatId is removed from the unread
     * set before the event is posted. A null chatId still posts the event but removes nothing.
     */
    fun onChatRoomOpened(chatId: String?) {
        val topFragment = fragmentManager.findFragmentById(R.id.flFragmentContainer)
        if (topFragment is BaseChatRoomFragment) {
            chatId?.let { menuController.unreadMessagesConfig.removeUnreadChat(it) }
            EventBus.getDefault().post(UpdateMenuAdapterEvent())
        }
    }

    /**
     * Registered in init, so the FragmentManager calls this after every push and pop.
     */
    override fun onBackStackChanged() {
        Timber.d("onBackStackChanged")
        updateMenuState()
    }

    /**
     * Only a top fragment that implements OnDrawerOptionEnabled changes the drawer state and
     * invalidates the options menu. Any other top fragment, or an empty container, leaves the
     * action bar as it was.
     */
    fun updateMenuState() {
        val topFragment = fragmentManager.findFragmentById(R.id.flFragmentContainer)
        if (topFragment is OnDrawerOptionEnabled) {
            Timber.d("updateMenuState, instanceof OnDrawerOptionEnabled")
            if (topFragment.isDrawerEnabled()) {
                actionBarController?.turnOn()
            } else {
                actionBarController?.turnOff()
            }
            activity.invalidateOptionsMenu()
        }
    }

    /**
     * Builds a Runnable and opens nothing until that Runnable is run. Each branch opens its screen
     * and then asks popupService about a popup for the same menu type. With addToBackStack true
     * the screen change may wait for the menu to close, so the popup check can run before the new
     * fragment is committed. TOURS throws inside the when itself, so getDrawerRunnables throws at
     * call time instead of returning a Runnable.
     */
    override fun getDrawerRunnables(menuType: MenuType, tabId: Int, addToBackStack: Boolean): Runnable {
        return when (menuType) {
            MenuType.FEED -> Runnable {
                openDrawerFragment(
                    fragment = menuController.feedTemplate.createFeedFragment(),
                    addToBackStack = addToBackStack,
                    tag = BaseNewsFeedFragment.TAG
                )
                menuController.popupService.runPopupIfNeed(menuType)
            }
            MenuType.SHOP -> Runnable {
                openDrawerFragment(
                    fragment = menuController.shopTemplate.createCategoriesFragment(),
                    addToBackStack = addToBackStack,
                    tag = BaseShopCategoriesFragment.TAG
                )
                menuController.popupService.runPopupIfNeed(menuType)
            }
            MenuType.MY_ACCOUNT -> Runnable {
                openDrawerFragment(
                    fragment = menuController.mainTemplate.createMyProfileFragment(),
                    addToBackStack = addToBackStack,
                    tag = BaseMyProfileFragment.TAG
                )
                menuController.popupService.runPopupIfNeed(menuType)
            }
            MenuType.ABOUT -> Runnable {
                openDrawerFragment(
                    fragment = menuController.mainTemplate.createAboutUsFragment(menuController.appId),
                    addToBackStack = addToBackStack,
                    tag = BaseAboutUsFragment.TAG
                )
                menuController.popupService.runPopupIfNeed(menuType)
            }
            // The isAlbumsOnlyShown setting chooses between the album list and a files screen
            // given a null album. The two screens use different tags.
            MenuType.GALLERY -> Runnable {
                if (menuController.appConfigStorage.appSettings.isAlbumsOnlyShown) {
                    openDrawerFragment(
                        fragment = menuController.galleryTemplate.createGalleryAlbumsFragment(),
                        addToBackStack = addToBackStack,
                        tag = BaseGalleryAlbumsFragment.TAG
                    )
                } else {
                    openDrawerFragment(
                        fragment = menuController.galleryTemplate.createGalleryFilesFragment(album = null),
                        addToBackStack = addToBackStack,
                        tag = BaseGalleryFilesFragment.TAG
                    )
                }
                menuController.popupService.runPopupIfNeed(menuType)
            }
            MenuType.CHAT -> Runnable {
                openDrawerFragment(
                    fragment = menuController.mainTemplate.createChatHistoryFragment(),
                    addToBackStack = addToBackStack,
                    tag = BaseChatHistoryFragment.TAG
                )
                menuController.popupService.runPopupIfNeed(menuType)
            }
            MenuType.MY_SETTINGS -> Runnable {
                openDrawerFragment(
                    fragment = MySettingsFragment.newInstance(),
                    addToBackStack = addToBackStack,
                    tag = MySettingsFragment.TAG
                )
                menuController.popupService.runPopupIfNeed(menuType)
            }
            MenuType.BOOKING -> Runnable {
                openDrawerFragment(
                    fragment = menuController.bookingTemplate.createCategoryFragment(),
                    addToBackStack = addToBackStack,
                    tag = BaseBookingCategoryFragment.TAG
                )
                menuController.popupService.runPopupIfNeed(menuType)
            }
            MenuType.EVENTS -> Runnable {
                openDrawerFragment(
                    fragment = menuController.mainTemplate.createEventsFragment(),
                    addToBackStack = addToBackStack,
                    tag = BaseEventsFragment.TAG
                )
                menuController.popupService.runPopupIfNeed(menuType)
            }
            // This is the only branch that uses tabId. isFragmentExist never treats an addon
            // fragment as already shown, so selecting addons always commits a new fragment.
            MenuType.ADDONS -> Runnable {
                openDrawerFragment(
                    fragment = menuController.mainTemplate.createAddonFragment(tabId),
                    addToBackStack = addToBackStack,
                    tag = BaseAddonFragment.TAG
                )
                menuController.popupService.runPopupIfNeed(menuType)
            }
            MenuType.TOURS -> throw IllegalArgumentException("Unexpected type TOURS")
        }
    }

    /**
     * There are two modes. With addToBackStack true the change waits for the menu to close, is
     * pushed on the back stack and is skipped if the same tag is visible. With false it happens at
     * once, off the back stack, and without the existence check.
     */
    private fun openDrawerFragment(
        fragment: Fragment,
        addToBackStack: Boolean,
        tag: String
    ) {
        if (addToBackStack) {
            // The Runnable captures this fragment instance, so the fragment is created now but
            // committed only when onMenuClosed runs it.
            pendingFragmentRunnable = Runnable {
                replaceFragment(fragment, true, tag, addToBackStack)
            }
            // Closing the menu here is what leads to onMenuClosed running the held navigation. A
            // menu that is already closed reports no close, so the navigation runs at once.
            if (sideMenu.isMenuOpen) sideMenu.isMenuOpen = false else onMenuClosed()
        } else {
            // replaceFragment closes the menu itself, so this path needs no pending runnable.
            replaceFragment(fragment, false, tag, addToBackStack)
        }
    }

    /**
     * Does nothing while the activity is below STARTED, so no pops are queued when the activity is
     * not at least started.
     */
    override fun goHomePage() {
        Timber.d("goHomePage")
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        activity.invalidateOptionsMenu()
        val initFragmentCount = 0
        // The count is read once and each popBackStack call queues one asynchronous pop of the top
        // entry. For example, 3 entries queue 3 pops, which leaves only the fragment that was
        // committed without the back stack.
        val backStackCount = fragmentManager.backStackEntryCount
        for (i in initFragmentCount until backStackCount) {
            fragmentManager.popBackStack()
        }
    }

    /**
     * Reached from the new-feed notification. Unlike a drawer selection, it pushes onto the back
     * stack and checks the popup right away.
     */
    private fun goFeed() {
        Timber.d("goFeed()")
        replaceFragment(menuController.feedTemplate.createFeedFragment(), true, BaseNewsFeedFragment.TAG, true)
        menuController.popupService.runPopupIfNeed(MenuType.FEED)
    }

    /**
     * Because checkIfExist is on and the tag is the profile tag, a profile screen that is already
     * visible is left as it is, and its tab is not switched to purchases.
     */
    private fun goMyPurchases() {
        Timber.d("goMyPurchases")
        replaceFragment(
            // profile page index of the purchases tab
            fragment = menuController.mainTemplate.createMyProfileFragment(1),
            addToBackStack = true,
            tag = BaseMyProfileFragment.TAG,
            checkIfExist = true
        )
    }

    /**
     * Same rule as goMyPurchases: a profile screen that is already visible keeps its current tab.
     */
    private fun goMyBookings() {
        Timber.d("goMyBookings")
        replaceFragment(
            // profile page index of the bookings tab
            fragment = menuController.mainTemplate.createMyProfileFragment(2),
            addToBackStack = true,
            tag = BaseMyProfileFragment.TAG,
            checkIfExist = true
        )
    }

    override fun goMyCart() {
        Timber.d("goMyCart")
        replaceFragment(menuController.shopTemplate.createCartFragment(), true, BaseCartFragment.TAG, true)
    }

    /**
     * Starts PoliciesActivity and leaves the fragment back stack untouched.
     */
    override fun goPdfView(pdfFileName: String, toolbarTitle: String) {
        Timber.d("goPdfView, pdfFileName $pdfFileName")
        PoliciesActivity.start(activity, pdfFileName, toolbarTitle)
    }

    /**
     * A null loggedUserId never matches, so a user who is not logged in always gets the other-user
     * profile screen, even for their own id.
     */
    override fun goProfile(userId: Int) {
        val myId = menuController.loggedUserId
        Timber.d("goProfile, profileId $userId, myId $myId")
        if (myId != null && userId == myId) {
            replaceFragment(
                fragment = menuController.mainTemplate.createMyProfileFragment(),
                addToBackStack = true,
                tag = BaseMyProfileFragment.TAG,
                checkIfExist = true
            )
        } else {
            replaceFragment(
                fragment = menuController.mainTemplate.createUserProfileFragment(userId),
                addToBackStack = true,
                tag = BaseUserProfileFragment.TAG,
                checkIfExist = true
            )
        }
    }

    /**
     * Chooses between the own-profile and the other-user profile screens by the same id test as
     * goProfile.
     */
    override fun goProfileWithTransition(sharedElementImage: ImageView, userId: Int) {
        val myId = menuController.loggedUserId
        Timber.d("goProfileWithTransition, profileId $userId, myId $myId")
        if (myId != null && userId == myId) {
            replaceFragment(
                fragment = menuController.mainTemplate.createMyProfileFragment(),
                addToBackStack = true,
                tag = BaseMyProfileFragment.TAG,
                checkIfExist = true
            )
        } else {
            replaceFragment(
                fragment = menuController.mainTemplate.createUserProfileFragment(userId),
                addToBackStack = true,
                tag = BaseUserProfileFragment.TAG,
                checkIfExist = true
            )
        }
    }

    override fun goEditProfile() {
        Timber.d("goEditProfile")
        replaceFragment(
            fragment = menuController.mainTemplate.createEditProfileFragment(),
            addToBackStack = true,
            tag = BaseEditProfileFragment.TAG,
            checkIfExist = true
        )
    }

    override fun goChangePassword() {
        Timber.d("goChangePassword")
        replaceFragment(
            fragment = SubstanceChangePasswordFragment.newInstance(),
            addToBackStack = true,
            tag = SubstanceChangePasswordFragment.TAG,
            checkIfExist = true
        )
    }

    /**
     * Shares MyAccountFragment.TAG with the login and sign-up screens, so while any
     * MyAccountFragment is visible this call is skipped.
     */
    override fun goEditProfileAfterLogin() {
        Timber.d("goEditProfileAfterLogin")
        replaceFragment(
            fragment = MyAccountFragment.newEditProfileInstance(),
            addToBackStack = true,
            tag = MyAccountFragment.TAG,
            checkIfExist = true
        )
    }

    override fun goMySettings() {
        Timber.d("goMySettings")
        replaceFragment(
            fragment = MySettingsFragment.newInstance(),
            addToBackStack = true,
            tag = MySettingsFragment.TAG,
            checkIfExist = true
        )
    }

    /**
     * Same shared tag as goEditProfileAfterLogin, so it is skipped while any MyAccountFragment is
     * visible.
     */
    override fun goMySettingsAfterLogin() {
        Timber.d("goMySettingsAfterLogin")
        replaceFragment(
            fragment = MyAccountFragment.newMySettingsInstance(),
            addToBackStack = true,
            tag = MyAccountFragment.TAG,
            checkIfExist = true
        )
    }

    override fun goLoginSignIn() {
        Timber.d("goLoginSignIn")
        // With a stored token the user is logged out first and then shown the login screen.
        // Without one the sign-up screen is shown.
        if (menuController.accountManager.isTokenExist()) {
            // The logout runs before replaceFragment. If a MyAccountFragment is already visible,
            // the user is still logged out, but no new screen is pushed.
            LoggedUserSessionHelper.logOutUser(menuController.accountManager)
            replaceFragment(
                fragment = MyAccountFragment.newLoginInstance(),
                addToBackStack = true,
                tag = MyAccountFragment.TAG,
                checkIfExist = true
            )
        } else {
            replaceFragment(
                fragment = MyAccountFragment.newSignUpInstance(),
                addToBackStack = true,
                tag = MyAccountFragment.TAG,
                checkIfExist = true
            )
        }
    }

    /**
     * Only clears cookies and hands off to the menu controller. No fragment change happens here.
     */
    override fun goLogOut() {
        Timber.d("goLogOut")
        clearCookies(activity)
        menuController.onUnregisterDeviceToken()
    }

    override fun goNewPost() {
        Timber.d("goNewPost")
        replaceFragment(menuController.feedTemplate.createNewPostFragment(), true, BaseNewPostFragment.TAG, true)
    }

    /**
     * Uses the new-post tag, so an edit request is skipped while the new-post screen is visible.
     */
    override fun goEditPost(feed: FeedModel) {
        Timber.d("goEditPost, feed $feed")
        replaceFragment(menuController.feedTemplate.createEditPostFragment(feed), true, BaseNewPostFragment.TAG, true)
    }

    override fun goComments(feedModel: FeedModel) {
        Timber.d("goComments, feedModel $feedModel")
        replaceFragment(menuController.feedTemplate.createCommentsFragment(feedModel), true, BaseCommentsFragment.TAG, true)
    }

    /**
     * Feed comments and gallery-file comments share one tag, so either one is skipped while the
     * other is visible.
     */
    override fun goComments(galleryFile: AlbumFile) {
        Timber.d("goComments, galleryItem $galleryFile")
        replaceFragment(menuController.galleryTemplate.createCommentsFragment(galleryFile), true, BaseCommentsFragment.TAG, true)
    }

    override fun goFeedReport(feedId: Int) {
        Timber.d("goFeedReport, $feedId")
        replaceFragment(ReportFeedFragment.Companion.newInstance(feedId), true, ReportFeedFragment.Companion.TAG, true)
    }

    override fun goFeedLikes(feedId: Int) {
        Timber.d("goFeedLikes, feedId $feedId")
        replaceFragment(FeedLikesFragment.Companion.newInstance(feedId), true, FeedLikesFragment.Companion.TAG, true)
    }

    /**
     * The prefetch is requested before the activity starts. The ImageView is handed to the
     * activity's start method along with the name.
     */
    override fun goImageFullScreen(sharedElementImage: ImageView, imageName: String) {
        Timber.d("goImageFullScreen, imageName $imageName")
        menuController.imageDownloader.prefetchArtyGeekImage(imageName)
        FullscreenImageActivity.Companion.start(activity, sharedElementImage, imageName)
    }

    override fun goVideoFullScreen(videoPreviewImage: ImageView, videoPreviewImageName: String?, videoFileName: String) {
        Timber.d("goVideoFullScreen, imageName $videoPreviewImageName, videoName $videoFileName")
        // The preview name may be null here and is passed to prefetchArtyGeekImage as it is.
        menuController.imageDownloader.prefetchArtyGeekImage(videoPreviewImageName)
        FullscreenExoVideoPlayerActivity.Companion.start(activity, videoPreviewImage, videoPreviewImageName, videoFileName)
    }

    /**
     * A category with subcategories opens another category screen whose tag ends with its id, so
     * nested levels count as different screens. For example, going from category 7 (tag TAG+"7")
     * to subcategory 9 (TAG+"9") is not skipped. A category without subcategories opens the
     * product list under one fixed tag.
     */
    override fun goShopCategory(shopCategoryModel: ShopCategoryModel) {
        Timber.d("goShopCategory, $shopCategoryModel")
        // have subcategory
        shopCategoryModel.takeIf { it.isAnySubCategory() }?.let { category ->
            replaceFragment(
                fragment = menuController.shopTemplate.createCategoriesFragment(category = shopCategoryModel),
                addToBackStack = true,
                tag = BaseShopCategoriesFragment.TAG + category.id,
                checkIfExist = true
            )
            return
        }
        // doesn't have subcategory
        replaceFragment(
            fragment = menuController.shopTemplate.createProductListFragment(shopCategoryModel),
            addToBackStack = true,
            tag = BaseProductListFragment.TAG,
            checkIfExist = true
        )
    }

    /**
     * Root categories use the bare tag, the same one the SHOP drawer entry uses, so this is
     * skipped while that root screen is visible.
     */
    override fun goShopCategory() {
        replaceFragment(
            fragment = menuController.shopTemplate.createCategoriesFragment(),
            addToBackStack = true,
            tag = BaseShopCategoriesFragment.TAG,
            checkIfExist = true
        )
    }

    override fun goAboutProduct(aboutProductModelList: List<Description>) {
        replaceFragment(
            fragment = menuController.shopTemplate.createAboutProductFragment(aboutProductModelList),
            addToBackStack = true,
            tag = BaseAboutProductFragment.TAG,
            checkIfExist = true
        )
    }

    /**
     * With a view, the activity starts with options for a zoom animation from that view. A null
     * view starts it with no options.
     */
    override fun goFullScreenGallery(zoomImageView: ImageView?, files: List<GeekFile>, position: Int) {
        Timber.d("goFullScreenGallery, $files, position $position")
        val intent = menuController.shopTemplate.createFullscreenImageGalleryIntent(activity, files, position)
        if (zoomImageView != null) {
            activity.startActivity(intent, BaseFullscreenImageGalleryActivity.createActivityOptions(zoomImageView))
        } else {
            activity.startActivity(intent)
        }
    }

    /**
     * checkIfExist is false, so a new details screen is pushed even while another details screen
     * is visible, and each one gets its own back-stack entry.
     */
    override fun goProductDetails(productId: Int) {
        replaceFragment(
            fragment = menuController.shopTemplate.createProductDetailsFragment(productId),
            addToBackStack = true,
            tag = BlueberryProductDetailsFragment.TAG,
            checkIfExist = false
        )
    }

    override fun goSubProducts(productModel: ProductModel) {
        Timber.d("goSubProducts(product, subProducts)")
        replaceFragment(
            fragment = menuController.shopTemplate.createIngredientsListFragment(productModel),
            addToBackStack = true,
            tag = BlueberryIngredientsListFragment.TAG,
            checkIfExist = true
        )
    }

    /**
     * Passes whatever productCartManager.cart() returns at the moment of the call.
     */
    override fun goFinalize() {
        Timber.d("goFinalize")
        replaceFragment(
            fragment = menuController.shopTemplate.createFinalizePurchaseFragment(menuController.productCartManager.cart()),
            addToBackStack = true,
            tag = BaseFinalizePurchaseFragment.TAG,
            checkIfExist = true
        )
    }

    override fun goWebPayment(url: String, isFromFinalize: Boolean) {
        Timber.d("goWebPayment $url")
        replaceFragment(
            fragment = WebPaymentFragment.newInstance(url, isFromFinalize),
            addToBackStack = true,
            tag = WebPaymentFragment.TAG,
            checkIfExist = true
        )
    }

    override fun goWebPaymentApproved(fromMoreFragment: Boolean) {
        Timber.d("goWebPaymentApproved")
        replaceFragment(
            fragment = WebPaymentApprovedFragment.newInstance(fromMoreFragment),
            addToBackStack = true,
            tag = WebPaymentApprovedFragment.TAG,
            checkIfExist = true
        )
    }

    override fun goGalleryAlbum(album: Album) {
        Timber.d("goGalleryAlbum, $album")
        replaceFragment(
            fragment = menuController.galleryTemplate.createGalleryFilesFragment(album),
            addToBackStack = true,
            tag = BaseGalleryFilesFragment.TAG,
            checkIfExist = true
        )
    }

    /**
     * Uses the gallery transition variant, which always pushes onto the back stack and skips when
     * the pager is already visible.
     */
    override fun goGalleryItem(selectedGalleryTile: ImageView, files: List<AlbumFile>, position: Int) {
        Timber.d("goGalleryItem, position $position")
        replaceFragmentWithTransitionForGallery(
            fragment = menuController.galleryTemplate.createGalleryPagerFragment(files, position),
            tag = BaseGalleryPagerFragment.TAG,
            sharedView = selectedGalleryTile
        )
    }

    /**
     * Same as opening the admin chat with no initial message.
     */
    override fun goAdminChatRoom() {
        Timber.d("goAdminChatRoom")
        goAdminChatRoom(null)
    }

    /**
     * The room name comes from the SUPPORT string resource.
     */
    override fun goAdminChatRoom(initialMessage: ChatInitialMessage?) {
        Timber.d("goAdminChatRoom <$initialMessage>")
        val adminChatName = activity.getString(R.string.SUPPORT)
        val adminEntity = chatRoomWithAdmin(adminChatName, initialMessage)
        replaceFragment(
            fragment = menuController.mainTemplate.createChatRoomFragment(adminEntity),
            addToBackStack = true,
            tag = BaseChatRoomFragment.TAG,
            checkIfExist = true
        )
    }

    override fun goChatSearch() {
        Timber.d("goChatSearch")
        replaceFragment(
            fragment = menuController.mainTemplate.createChatSearchFragment(),
            addToBackStack = true,
            tag = BaseChatSearchFragment.TAG,
            checkIfExist = true
        )
    }

    /**
     * Every chat room uses one tag with checkIfExist on, so while any chat room is visible,
     * opening another one is skipped.
     */
    override fun goInitialChatRoom(user: NewUserConversationModel) {
        Timber.d("goInitialChatRoom, $user")
        val existedChatEntity = initialChatRoomWithUser(user)
        replaceFragment(
            fragment = menuController.mainTemplate.createChatRoomFragment(existedChatEntity),
            addToBackStack = true,
            tag = BaseChatRoomFragment.TAG,
            checkIfExist = true
        )
    }

    override fun goInitialChatRoom(user: User) {
        Timber.d("goInitialChatRoom, $user")
        val existedChatEntity = initialChatRoomWithUser(user)
        replaceFragment(
            fragment = menuController.mainTemplate.createChatRoomFragment(existedChatEntity),
            addToBackStack = true,
            tag = BaseChatRoomFragment.TAG,
            checkIfExist = true
        )
    }

    override fun goExistedChatRoom(user: ChatConversationModel) {
        Timber.d("goExistedChatRoom, $user")
        // Passes the fixed name "Support" to existedChatRoomWithUser. Like the other chat rooms,
        // it is skipped while a chat room is visible, including when it is opened from a chat
        // notification.
        val existedChatEntity = existedChatRoomWithUser(user, "Support")
        replaceFragment(
            fragment = menuController.mainTemplate.createChatRoomFragment(existedChatEntity),
            addToBackStack = true,
            tag = BaseChatRoomFragment.TAG,
            checkIfExist = true
        )
    }

    override fun goAppointmentInfo(appointmentId: Int) {
        Timber.d("goAppointmentInfo, $appointmentId")
        replaceFragment(
            fragment = menuController.mainTemplate.createMyAppointmentInfoFragment(appointmentId),
            addToBackStack = true,
            tag = BaseMyAppointmentInfoFragment.TAG,
            checkIfExist = true
        )
    }

    override fun goPurchaseInfo(purchaseId: Int) {
        Timber.d("goPurchaseInfo, $purchaseId")
        replaceFragment(
            fragment = menuController.mainTemplate.createMyPurchaseInfoFragment(purchaseId),
            addToBackStack = true,
            tag = BaseMyPurchaseInfoFragment.TAG,
            checkIfExist = true
        )
    }

    /**
     * eventId must be non-null, because the !! in the log line throws NullPointerException before
     * any fragment is created.
     */
    override fun goEventDetails(eventId: Long?) {
        Timber.d("goEventDetails, eventId = ${eventId!!}")
        replaceFragment(
            fragment = menuController.mainTemplate.createEventDetailsFragment(eventId),
            addToBackStack = true,
            tag = BaseEventDetailsFragment.TAG,
            checkIfExist = true
        )
    }

    override fun goEventsCalendar() {
        Timber.d("goEventsCalendar")
        replaceFragment(
            fragment = menuController.mainTemplate.createEventCalendarFragment(),
            addToBackStack = true,
            tag = BaseEventCalendarFragment.TAG,
            checkIfExist = true
        )
    }

    /**
     * The counter goes up on every call, even after the dialog has been shown. The dialog opens
     * only while the app is not rated and the counter has reached its threshold.
     */
    override fun attemptShowRateDialog() {
        Timber.d("attemptShowRateDialog")
        val marketingPopupConfig = menuController.marketingPopupConfig
        marketingPopupConfig.incrementTillRateCounter()
        if (!marketingPopupConfig.isRated && marketingPopupConfig.isCounterForRateReached) {
            RateDialogHelper(activity, marketingPopupConfig, menuController.brandColor).show()
        }
    }

    override fun goBookingServices(categoryId: Int, categoryName: String) {
        Timber.d("goBookingServices, categoryId = $categoryId")
        replaceFragment(
            fragment = menuController.bookingTemplate.createServicesFragment(categoryId, categoryName),
            addToBackStack = true,
            tag = BaseBookingServicesFragment.TAG,
            checkIfExist = true
        )
    }

    override fun goBookingAdditionalServices(selectedBookingService: BookingService) {
        Timber.d("goBookingAdditionalServices, bookingService = $selectedBookingService")
        replaceFragment(
            fragment = VioletBookingAdditionalServicesFragment.newInstance(selectedBookingService),
            addToBackStack = true,
            tag = VioletBookingAdditionalServicesFragment.TAG,
            checkIfExist = true
        )
    }

    override fun goBookingCalendar(serviceId: Int, selectedCategoryName: String, selectedServiceTitle: String?, additionalServiceIds: List<Int>) {
        Timber.d("goBookingCalendar, serviceId = $serviceId, additionalServiceIds = $additionalServiceIds")
        replaceFragment(
            fragment = menuController.bookingTemplate.createCalendarFragment(serviceId, selectedCategoryName, selectedServiceTitle, additionalServiceIds),
            addToBackStack = true,
            tag = BaseBookingCalendarFragment.TAG,
            checkIfExist = true
        )
    }

    override fun goBookingConfirm(calendarItem: CalendarItem, selectedStaffId: Int) {
        Timber.d("goBookingConfirm")
        replaceFragment(
            fragment = menuController.bookingTemplate.createConfirmationFragment(calendarItem, selectedStaffId),
            addToBackStack = true,
            tag = BaseBookingConfirmFragment.TAG,
            checkIfExist = true
        )
    }

    /**
     * Ignores onBackPressed's result, so when nothing handles the back press, nothing happens.
     */
    override fun goBack() {
        Timber.d("goBack")
        onBackPressed()
    }

    /**
     * Inside Kotlin's run scope the receiver is the Runnable, so run() is Runnable.run and
     * performs the held fragment change. The field is cleared only afterwards, so a later close
     * with nothing held does nothing.
     */
    override fun onMenuClosed() {
        Timber.d("onDrawerClosed")
        pendingFragmentRunnable?.run {
            run()
            pendingFragmentRunnable = null
        }
    }

    /**
     * The menu is closed even when the change is then skipped. previouslyOpenedFragment is updated
     * only when something is committed. The tag names both the fragment and its back-stack entry.
     * commitAllowingStateLoss commits even after the activity has saved its state, where commit
     * would throw IllegalStateException, and the change may be lost if the activity is later
     * restored.
     */
    private fun replaceFragment(fragment: Fragment, addToBackStack: Boolean, tag: String, checkIfExist: Boolean) {
        sideMenu.isMenuOpen = false
        if (checkIfExist && isFragmentExist(tag)) {
            return
        }
        previouslyOpenedFragment = fragment
        val fragmentTransaction = fragmentManager.beginTransaction()
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(tag)
        }
        fragmentTransaction.replace(R.id.flFragmentContainer, fragment, tag).commitAllowingStateLoss()
    }

    /**
     * Always pushes onto the back stack and always runs the existence check. The new fragment
     * fades in and out, and the shared image uses the inflated shared-element transition in both
     * directions.
     */
    private fun replaceFragmentWithTransition(fragment: Fragment, tag: String, sharedView: View) {
        sideMenu.isMenuOpen = false
        if (isFragmentExist(tag)) {
            return
        }
        fragment.sharedElementEnterTransition = fragmentTransition
        fragment.enterTransition = Fade()
        fragment.exitTransition = Fade()
        fragment.sharedElementReturnTransition = fragmentTransition
        val fragmentTransaction = fragmentManager.beginTransaction()
        // addSharedElement reads the source view's transitionName, and AndroidX throws
        // IllegalArgumentException if it is null. The target fragment's view must carry the same
        // name, because the same string is used on both sides. Reordering is allowed, as
        // shared-element transitions between fragments need.
        fragmentTransaction.setReorderingAllowed(true)
            .addSharedElement(sharedView, sharedView.transitionName)
            .replace(R.id.flFragmentContainer, fragment, tag)
            .addToBackStack(tag)
            .commitAllowingStateLoss()
    }

    /**
     * Before committing, it sets the return and exit transitions on the last fragment that went
     * through replaceFragment, so leaving it and coming back both animate. The new pager enters
     * and returns with the back transition and shares the image through the forward transition.
     */
    private fun replaceFragmentWithTransitionForGallery(fragment: Fragment, tag: String, sharedView: View) {
        sideMenu.isMenuOpen = false
        if (isFragmentExist(tag)) {
            return
        }
        previouslyOpenedFragment?.let {
            it.sharedElementReturnTransition = fragmentTransition
            it.exitTransition = fragmentBackTransition
        }
        fragment.sharedElementEnterTransition = fragmentTransition
        fragment.enterTransition = fragmentBackTransition
        fragment.sharedElementReturnTransition = fragmentBackTransition
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.setReorderingAllowed(true)
            .addSharedElement(sharedView, sharedView.transitionName)
            .replace(R.id.flFragmentContainer, fragment, tag)
            .addToBackStack(tag)
            .commitAllowingStateLoss()
    }

    /**
     * Returns true only when a fragment with this tag exists, is visible and is not an addon
     * fragment. A fragment with the tag that sits hidden in the back stack gives false, so a fresh
     * copy is pushed.
     */
    private fun isFragmentExist(tag: String): Boolean {
        val visibleFragment = fragmentManager.findFragmentByTag(tag)
        if (visibleFragment != null && visibleFragment !is BaseAddonFragment && visibleFragment.isVisible) {
            Timber.d("replaceFragment, skip $tag is currently on the screen")
            return true
        }
        return false
    }

    /**
     * Steps run in this order: an open side menu is closed first, then the top fragment may
     * consume the press, then one back-stack entry is popped. false means none of these applied,
     * leaving the decision to the caller.
     */
    fun onBackPressed(): Boolean {
        if (sideMenu.isMenuOpen) {
            sideMenu.isMenuOpen = false
            return true
        }
        val topFragment = fragmentManager.findFragmentById(R.id.flFragmentContainer)
        if (topFragment is OnBackPressListener && topFragment.onBackPressed()) {
            // no need back press further
            return true
        }
        return if (fragmentManager.backStackEntryCount != 0) {
            fragmentManager.popBackStack()
            true
        } else {
            false
        }
    }

    companion object {

        private val TAG = NavigationControllerImpl::class.java.simpleName
        /**
         * -1 stands for an extras bundle with no notification type, which handleNotificationIntent
         * sends to action-based handling.
         */
        private val NOTIFICATION_TYPE_DEFAULT_VALUE = -1
        private val NOTIFICATION_TYPE_EXTRA = "NOTIFICATION_TYPE_EXTRA"
        private val NOTIFICATION_DATA = "NOTIFICATION_DATA"
        private val NOTIFICATION_ID = "NOTIFICATION_ID"

        /**
         * Writes the three keys that handleNotificationIntent reads back. A null data or id is
         * stored under its key as null.
         */
        fun createNotificationExtras(type: Int, data: String?, id: String?): Bundle {
            val bundle = Bundle()
            bundle.putInt(NOTIFICATION_TYPE_EXTRA, type)
            bundle.putString(NOTIFICATION_DATA, data)
            bundle.putString(NOTIFICATION_ID, id)
            return bundle
        }
    }

    /**
     * A null intent or one without extras is ignored. A type that no branch lists falls through
     * the when with no action, because there is no else branch.
     */
    fun handleNotificationIntent(intent: Intent?) {
        if (intent != null && intent.extras != null) {
            val bundle = intent.extras
            // A missing type reads as NOTIFICATION_TYPE_DEFAULT_VALUE and goes to the action-based
            // handling.
            val type = bundle!!.getInt(NOTIFICATION_TYPE_EXTRA, NOTIFICATION_TYPE_DEFAULT_VALUE)
            Timber.d(
                "handleNotificationIntent, type=" + type + ", data=" + bundle.getString(NOTIFICATION_DATA)
                        + ", id=" + bundle.getString(NOTIFICATION_ID)
            )
            when (type) {
                NOTIFICATION_TYPE_DEFAULT_VALUE -> handleNotificationDefaultType(intent)
                // All four purchase-status types lead to the purchases tab of the own profile.
                CHANGE_PURCHASE_STATUS_TO_RETURNED_ONLY_BY_CREDIT_CART,
                CHANGE_PURCHASE_STATUS_TO_IN_PROGRESS,
                CHANGE_PURCHASE_STATUS_TO_DELIVERED,
                CHANGE_PURCHASE_STATUS_TO_RETURNED -> goMyPurchases()
                // All four booking types lead to the bookings tab of the own profile.
                REMINDER_FOR_BOOKING, CANCEL_BOOKING, COMPLETED_BOOKING, NEW_BOOKING_BY_ADMIN -> goMyBookings()
                NEW_FEED_BY_ADMIN_OR_SUPER -> goFeed()
            }
        }
    }

    /**
     * Only the chat-opened action is handled. Other actions are only logged.
     */
    private fun handleNotificationDefaultType(intent: Intent) {
        when (intent.action) {
            "ACTION_CHAT_NOTIFICATION_OPENED" -> {
                Timber.v("ACTION_CHAT_NOTIFICATION_OPENED")
                // A missing CHAT_MESSAGE_EXTRA throws TypeCastException, so the chat action must
                // always carry the message.
                val chatMessage = intent.getParcelableExtra<ChatMessage>("CHAT_MESSAGE_EXTRA") ?: throw TypeCastException("null cannot be cast to non-null type com.ralvevex.app13828.model.chat.chatmessage.ChatMessage")
                goExistedChatRoom(fromMessage(chatMessage))
            }
            else -> Timber.v("handleNotificationIntent, action ${intent.action}")
        }
    }

    /**
     * When compareTag matches the top fragment's tag against the listed screens, that fragment is
     * popped before the login flow starts. A fragment with no tag is compared as an empty string.
     * goLoginSignIn runs in every case, even with an empty container.
     */
    fun onUnauthorizedReceived() {
        Timber.d("onUnauthorizedReceived")
        val topFragment = fragmentManager.findFragmentById(R.id.flFragmentContainer)
        topFragment?.let {
            val tag = it.tag ?: ""
            if (compareTag(
                    tag,
                    MyAccountFragment.TAG,
                    BaseMyProfileFragment.TAG,
                    BaseUserProfileFragment.TAG,
                    BaseChatHistoryFragment.TAG,
                    BaseChatRoomFragment.TAG,
                    BaseBookingCategoryFragment.TAG,
                    BaseBookingCalendarFragment.TAG,
                    BaseEventCalendarFragment.TAG
                )
            ) {
                // The pop is immediate, so goLoginSignIn's existence check sees the stack after
                // the pop. For example, with MyAccountFragment on top, it is removed first, and
                // the login screen is then not skipped as already visible.
                fragmentManager.popBackStackImmediate()
            }
        }
        goLoginSignIn()
    }
}
