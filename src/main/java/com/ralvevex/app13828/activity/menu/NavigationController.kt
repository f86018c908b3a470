/*
 * Declares the navigation actions that screens call to move between views: going back, drawer
 * items, shop, events, booking, feed, gallery, chat, profile, login and payment screens. Callers
 * reach it through MenuController.navigationController. showTermsOfUse routes to goPdfView, and
 * PaymentCompletionHelper calls goHomePage followed by attemptShowRateDialog. The interface holds
 * no state, and how each target is displayed is left to the implementation.
 */
package com.ralvevex.app13828.activity.menu

import android.widget.ImageView
import com.ralvevex.app13828.model.account.usermodel.User
import com.ralvevex.app13828.model.booking.CalendarItem
import com.ralvevex.app13828.model.booking.bookingservice.BookingService
import com.ralvevex.app13828.model.chat.ChatInitialMessage
import com.ralvevex.app13828.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13828.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.model.file.geekFile.GeekFile
import com.ralvevex.app13828.model.gallery.Album
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13828.model.settings.NavigationItem
import com.ralvevex.app13828.model.shop.ShopCategoryModel
import com.ralvevex.app13828.model.shop.productdetails.Description
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel

interface NavigationController {
    fun goBack()

    /**
     * Returns nothing, so callers such as PaymentCompletionHelper cannot tell whether a dialog
     * appeared.
     */
    fun attemptShowRateDialog()

    /**
     * Returns the action that opens a drawer item; addToBackStack decides whether that
     * navigation can be undone with goBack.
     */
    fun getDrawerRunnables(type: NavigationItem.MenuType, aliasId: Int,
                           addToBackStack: Boolean): Runnable

    /**
     * PaymentCompletionHelper calls this before attemptShowRateDialog and before its success
     * toast, after both a purchase and a booking.
     */
    fun goHomePage()

    fun goShopCategory(shopCategoryModel: ShopCategoryModel)

    /**
     * A no-argument overload sits beside the one taking a ShopCategoryModel.
     */
    fun goShopCategory()

    fun goEventsCalendar()

    fun goEventDetails(id: Long?)

    fun goProductDetails(id: Int)

    fun goPurchaseInfo(id: Int)

    fun goBookingCalendar(serviceId: Int, categoryName: String, description: String?,
                          additionalServicesIds: List<Int>)

    fun goBookingServices(categoryId: Int, categoryName: String)

    fun goBookingAdditionalServices(bookingService: BookingService)

    fun goBookingConfirm(calendarItem: CalendarItem, staffId: Int)

    fun goAppointmentInfo(id: Int)

    fun goAboutProduct(aboutProductModelList: List<Description>)

    fun goSubProducts(product: ProductModel)

    fun goMyCart()

    fun goFinalize()

    fun goImageFullScreen(sharedImage: ImageView, imageName: String)

    fun goVideoFullScreen(sharedImage: ImageView, imageName: String?, videoName: String)

    fun goEditPost(feedModel: FeedModel)

    fun goNewPost()

    fun goFullScreenGallery(sharedImage: ImageView?, files: List<GeekFile>, position: Int)

    fun goComments(feedModel: FeedModel)

    /**
     * Overload of goComments for a gallery AlbumFile, beside the FeedModel variant.
     */
    fun goComments(galleryItem: AlbumFile)

    fun goFeedLikes(feedId: Int)

    fun goFeedReport(feedId: Int)

    fun goProfile(profileId: Int)

    fun goProfileWithTransition(userPhoto: ImageView, profileId: Int)

    fun goExistedChatRoom(conversationModel: ChatConversationModel)

    fun goInitialChatRoom(user: User)

    fun goAdminChatRoom()

    /**
     * Overload that accepts a possibly null initial message, beside the no-argument form.
     */
    fun goAdminChatRoom(initialMessage: ChatInitialMessage?)

    fun goChatSearch()

    /**
     * Overload taking a NewUserConversationModel, beside the User variant of goInitialChatRoom.
     */
    fun goInitialChatRoom(newUserConversationModel: NewUserConversationModel)

    fun goLoginSignIn()

    fun goLogOut()

    /**
     * showTermsOfUse passes the terms file name as pdfFileName, and either the configured terms
     * text or BUSINESS_TERMS_OF_USE as title.
     */
    fun goPdfView(pdfFileName: String, title: String)

    fun goWebPayment(paymentUrl: String, fromShop: Boolean)

    fun goWebPaymentApproved(fromShop: Boolean)

    fun goMySettingsAfterLogin()

    fun goEditProfileAfterLogin()

    fun goEditProfile()

    fun goMySettings()

    fun goGalleryAlbum(album: Album)

    fun goGalleryItem(sharedImage: ImageView, items: List<AlbumFile>, position: Int)

    fun goChangePassword()
}
