/*
 * Declares the contract that a template subclass fulfils to supply the app's account, profile,
 * chat, events, history, about and add-on screens. Each abstract factory method returns one of the
 * Base* fragment, dialog or view-holder types, so callers written against this class work with any
 * subclass. The abstract Int properties supply layout, drawable and other resource ids for list
 * items, chat bubbles and icons. The init* and load* methods style views the caller has already
 * created, rather than returning new ones. The class holds no state of its own; every member must
 * be implemented by the subclass.
 */
package com.ralvevex.app13828.model.template.abstracttemplate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app13828.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13828.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.app13828.fragment.account.forgotpassword.BaseForgotPasswordFragment
import com.ralvevex.app13828.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13828.fragment.account.signup.BaseSignUpFragment
import com.ralvevex.app13828.fragment.account.usernamephonesetter.BaseUserDataInputDialog
import com.ralvevex.app13828.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app13828.fragment.addon.BaseAddonFragment
import com.ralvevex.app13828.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app13828.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13828.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app13828.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.app13828.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app13828.fragment.events.list.BaseEventsFragment
import com.ralvevex.app13828.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import com.ralvevex.app13828.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app13828.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13828.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app13828.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13828.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13828.recycler.holder.chat.message.myfile.BaseMySingleFileMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.mylocation.BaseMyLocationMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.mymessage.BaseMyMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.mysingleaudio.BaseMySingleAudioMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.mysingleimage.BaseMySingleImageMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.mysinglevideo.BaseMySingleVideoMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.somebodyfile.BaseSomebodySingleFileMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.somebodylocation.BaseSomebodyLocationMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.somebodysingleaudio.BaseSomebodySingleAudioMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.somebodysingleimage.BaseSomebodySingleImageMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.somebodysinglevideo.BaseSomebodySingleVideoMessageViewHolder
import com.ralvevex.app13828.recycler.holder.event.calendar.BaseEventCalendarItemViewHolder
import com.ralvevex.app13828.recycler.holder.history.appointment.BaseMyAppointmentListViewHolder
import com.ralvevex.app13828.recycler.holder.history.purchase.purchaseinfoproduct.BaseMyPurchaseInfoProductViewHolder
import com.ralvevex.app13828.recycler.holder.history.purchase.purchaselist.BaseMyPurchaseListViewHolder
import com.ralvevex.app13828.recycler.holder.history.wish.BaseMyWishListViewHolder
import com.ralvevex.app13828.recycler.holder.page.itemsingle.BaseItemSinglePageViewHolder

abstract class AbstractMainTemplate {
    abstract fun createLoginPopupFragment(): BaseLoginDialogFragment
    abstract fun createChatRoomFragment(conversationData: ChatConversationData): BaseChatRoomFragment
    abstract fun createChatHistoryFragment(): BaseChatHistoryFragment
    abstract fun createChatSearchFragment(): BaseChatSearchFragment
    /**
     * In Kotlin, overriding functions always use the base class's default arguments and cannot
     * declare their own, so a call with no argument passes focusTab = 0 to every implementation.
     */
    abstract fun createMyProfileFragment(focusTab: Int = 0): BaseMyProfileFragment
    abstract fun createUserNamePhonePopup(): BaseUserDataInputDialog
    abstract fun getForgotPasswordFragment(): BaseForgotPasswordFragment
    abstract fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment
    abstract fun createEditProfileFragment(): BaseEditProfileFragment
    abstract fun createAboutUsFragment(appId: Int): BaseAboutUsFragment
    abstract fun createUserProfileFragment(userId: Int): BaseUserProfileFragment
    /**
     * The parameter order here is (parent, menuController), while the calendar and item-page
     * factories below take (menuController, parent); both are ViewGroup/MenuController pairs of
     * different types, so a swapped call fails to compile rather than misbehaving.
     */
    abstract fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BaseMyWishListViewHolder
    abstract fun createMyFeedListItemDecoration(context: Context): RecyclerView.ItemDecoration
    abstract fun createEventsFragment(): BaseEventsFragment
    abstract fun createEventDetailsFragment(eventId: Long): BaseEventDetailsFragment
    abstract fun createEventCalendarFragment(): BaseEventCalendarFragment
    abstract fun createCalendarRecyclerViewHolder(
        menuController: MenuController,
        parent: ViewGroup
    ): BaseEventCalendarItemViewHolder

    abstract fun createPurchaseListAdapterViewHolder(parent: ViewGroup): BaseMyPurchaseListViewHolder
    abstract fun createAddonFragment(itemId: Int): BaseAddonFragment
    abstract fun createMyAppointmentListAdapterViewHolder(
        parent: ViewGroup,
        menuController: MenuController
    ): BaseMyAppointmentListViewHolder

    abstract fun createMyAppointmentInfoFragment(appointmentId: Int): BaseMyAppointmentInfoFragment
    abstract fun createMyPurchaseInfoFragment(purchaseId: Int): BaseMyPurchaseInfoFragment
    abstract fun createMyPurchaseInfoProductAdapterViewHolder(
        parent: ViewGroup,
        menuController: MenuController
    ): BaseMyPurchaseInfoProductViewHolder

    abstract fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener): BaseSignUpFragment
    /**
     * userPhoto is nullable, so implementations must accept null; isMineMsg separates the local
     * user's messages from other people's.
     */
    abstract fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?)
    abstract fun getItemSinglePageViewHolder(
        menuController: MenuController,
        parent: ViewGroup
    ): BaseItemSinglePageViewHolder

    /**
     * The return value carries no resource annotation, so lint does not check what kind of id it
     * is.
     */
    abstract fun getTabIcon(categoryType: Int): Int

    /**
     * A null result is allowed here, so callers must check it before adding it to a RecyclerView.
     */
    abstract fun getMyWishListItemDecoration(context: Context): RecyclerView.ItemDecoration?

    @get:LayoutRes
    abstract val myWishListFragmentLayoutId: Int

    @get:LayoutRes
    abstract val myFeedListFragmentLayoutId: Int

    @get:LayoutRes
    abstract val myPurchaseListFragmentLayoutId: Int

    @get:LayoutRes
    abstract val myAppointmentsListFragmentLayoutId: Int

    @get:LayoutRes
    abstract val myAppointmentInfoServiceItemLayoutId: Int

    @get:LayoutRes
    abstract val myAppointmentInfoStaffItemLayoutId: Int

    @get:LayoutRes
    abstract val purchaseInfoProductIngredientLayoutId: Int

    @get:LayoutRes
    abstract val scheduleLayoutId: Int

    @get:LayoutRes
    abstract val appDataLayoutId: Int

    /**
     * Four background ids for the local user's messages and four for other people's, one for each
     * of the Top, Middle, Bottom and Single names; unlike the neighbouring properties, these lack
     * a resource annotation, so lint does not check them.
     */
    abstract val chatRoomMineTopBgDrawable: Int
    abstract val chatRoomMineMiddleBgDrawable: Int
    abstract val chatRoomMineBottomBgDrawable: Int
    abstract val chatRoomMineSingleBgDrawable: Int

    abstract val chatRoomOtherTopBgDrawable: Int
    abstract val chatRoomOtherMiddleBgDrawable: Int
    abstract val chatRoomOtherBottomBgDrawable: Int
    abstract val chatRoomOtherSingleBgDrawable: Int
    abstract val chatRoomMessageEditTextBackground: Int

    @ColorRes
    abstract fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController): Int

    @get:LayoutRes
    abstract val chatRoomSomebodyMessageLayoutId: Int

    @get:LayoutRes
    abstract val tabLayoutId: Int

    @get:LayoutRes
    abstract val itemTextLinkLayoutId: Int

    /**
     * Applies a background to an existing view using the given contract; nothing is returned.
     */
    abstract fun loadViewBackground(view: View, contract: BaseContract)

    @get:LayoutRes
    abstract val itemMultiSelectionLayoutId: Int

    /**
     * Each "My" chat holder factory takes a MessagesActionCallback, while each "Somebody" factory
     * takes only the MenuController and parent, so only holders for the local user's messages
     * receive the action callback.
     */
    abstract fun getChatRoomMyLocationViewHolder(
        menuController: MenuController,
        parent: ViewGroup,
        onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
    ): BaseMyLocationMessageViewHolder

    abstract fun getChatRoomSomebodyLocationViewHolder(
        menuController: MenuController,
        parent: ViewGroup
    ): BaseSomebodyLocationMessageViewHolder

    @get:LayoutRes
    abstract val conversationItemLayoutId: Int
    abstract fun getChatRoomMyMessageViewHolder(
        menuController: MenuController,
        parent: ViewGroup,
        onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
    ): BaseMyMessageViewHolder

    @get:LayoutRes
    abstract val chatRoomDateLayoutId: Int

    @get:LayoutRes
    abstract val chatSearchDelimiterLayoutId: Int

    @get:LayoutRes
    abstract val chatSearchUserItemLayoutId: Int

    @get:LayoutRes
    abstract val chatSearchConversationItemLayoutId: Int
    /**
     * Returns a Float rather than a resource id, and it takes a Context, so an implementation can
     * read resources or display metrics when it is called.
     */
    abstract fun getChatRoomImgCornerRadiusDp(context: Context): Float

    @get:DrawableRes
    abstract val chatRoomMicroIcon: Int

    @get:DrawableRes
    abstract val chatRoomAttachmentIcon: Int

    /**
     * These three methods style a Button or CheckedTextView the caller already holds; they mutate
     * it in place and return nothing.
     */
    abstract fun initButton(button: Button, menuController: MenuController)
    abstract fun initStrokeButton(button: Button, menuController: MenuController)
    abstract fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController)

    abstract fun getChatRoomSomebodySingleImageViewHolder(
        menuController: MenuController,
        parent: ViewGroup
    ): BaseSomebodySingleImageMessageViewHolder

    abstract fun getChatRoomSomebodyVideoViewHolder(
        menuController: MenuController,
        parent: ViewGroup
    ): BaseSomebodySingleVideoMessageViewHolder

    abstract fun getChatRoomMyVideoViewHolder(
        menuController: MenuController,
        parent: ViewGroup,
        onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
    ): BaseMySingleVideoMessageViewHolder

    abstract fun getChatRoomMySingleImageViewHolder(
        menuController: MenuController,
        parent: ViewGroup,
        onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
    ): BaseMySingleImageMessageViewHolder

    abstract fun getChatRoomSomebodySingleAudioViewHolder(
        menuController: MenuController,
        parent: ViewGroup
    ): BaseSomebodySingleAudioMessageViewHolder

    abstract fun getChatRoomMySingleAudioViewHolder(
        menuController: MenuController,
        parent: ViewGroup,
        onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
    ): BaseMySingleAudioMessageViewHolder

    abstract fun getChatRoomSomebodySingleFileViewHolder(
        menuController: MenuController,
        parent: ViewGroup
    ): BaseSomebodySingleFileMessageViewHolder

    abstract fun getChatRoomMySingleFileViewHolder(
        menuController: MenuController,
        parent: ViewGroup,
        onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
    ): BaseMySingleFileMessageViewHolder

    @get:DrawableRes
    abstract val placeholderImage: Int

}
