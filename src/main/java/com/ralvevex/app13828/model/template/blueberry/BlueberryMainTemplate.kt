/*
 * Overrides the AbstractMainTemplate hooks with one visual theme, so shared screens get blueberry
 * fragments, view holders and resource ids from a single object. Fragment factories pass their
 * ids, tabs or login listeners straight to each fragment's newInstance. View holder factories
 * inflate a theme layout into the given parent, build a new holder on every call, and hand it the
 * MenuController and, for the user's own chat messages, the action callback. The class keeps no
 * state, so its members can be called in any order and as often as needed. Colors come from the
 * caller's brandColor, except the fixed white used for other people's chat messages.
 */
package com.ralvevex.app13828.model.template.blueberry

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import androidx.cardview.widget.CardView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.about.aboutus.BlueberryAboutUsFragment
import com.ralvevex.app13828.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13828.fragment.account.editprofile.BlueberryEditProfileFragment
import com.ralvevex.app13828.fragment.account.forgotpassword.BlueberryForgotPasswordFragment
import com.ralvevex.app13828.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app13828.fragment.account.signup.BlueberrySignUpFragment
import com.ralvevex.app13828.fragment.account.usernamephonesetter.BlueberryUserDataInputDialog
import com.ralvevex.app13828.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app13828.fragment.addon.BlueberryAddonFragment
import com.ralvevex.app13828.fragment.chat.history.BlueberryChatHistoryFragment
import com.ralvevex.app13828.fragment.chat.room.BlueberryChatRoomFragment
import com.ralvevex.app13828.fragment.chat.search.BlueberryChatSearchFragment
import com.ralvevex.app13828.fragment.events.calendar.BlueberryEventCalendarFragment
import com.ralvevex.app13828.fragment.events.details.BlueberryEventDetailsFragment
import com.ralvevex.app13828.fragment.events.list.BlueberryEventsFragment
import com.ralvevex.app13828.fragment.history.myappointmentinfo.BlueberryMyAppointmentInfoFragment
import com.ralvevex.app13828.fragment.history.mypurchaseinfo.BlueberryMyPurchaseInfoFragment
import com.ralvevex.app13828.fragment.profile.myprofile.blueberry.BlueberryMyProfileFragment
import com.ralvevex.app13828.fragment.profile.userprofile.BlueberryUserProfileFragment
import com.ralvevex.app13828.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app13828.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13828.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app13828.recycler.holder.chat.message.myfile.BlueberryMySingleFileMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.mylocation.BlueberryMyLocationMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.mymessage.BlueberryMyMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.mysingleaudio.BlueberryMySingleAudioMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.mysingleimage.BlueberryMySingleImageMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.mysinglevideo.BlueberryMySingleVideoMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.somebodyfile.BlueberrySomebodySingleFileMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.somebodylocation.BlueberrySomebodyLocationMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.somebodysingleaudio.BlueberrySomebodySingleAudioMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.somebodysingleimage.BlueberrySomebodySingleImageMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.somebodysinglevideo.BlueberrySomebodySingleVideoMessageViewHolder
import com.ralvevex.app13828.recycler.holder.event.calendar.BlueberryEventCalendarItemViewHolder
import com.ralvevex.app13828.recycler.holder.history.appointment.BlueberryMyAppointmentListViewHolder
import com.ralvevex.app13828.recycler.holder.history.purchase.purchaseinfoproduct.BlueberryMyPurchaseInfoProductViewHolder
import com.ralvevex.app13828.recycler.holder.history.purchase.purchaselist.BlueberryMyPurchaseListViewHolder
import com.ralvevex.app13828.recycler.holder.history.wish.BlueberryMyWishListViewHolder
import com.ralvevex.app13828.recycler.holder.page.itemsingle.BlueberryItemSinglePageViewHolder
import com.ralvevex.app13828.util.colorizeButtons
import com.ralvevex.app13828.util.extension.android.inflate
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13828.util.stylefactory.roundCheckbox

/**
 * Has no constructor parameters or fields; every member reads only its arguments and the generated
 * R ids, so repeated calls with the same input give equivalent results.
 */
class BlueberryMainTemplate : AbstractMainTemplate() {
    
    /**
     * The round background is set before colorizeButtons runs, so that call receives the button
     * with this drawable in place rather than the layout's own background; the tint comes from
     * menuController.brandColor.
     */
    override fun initButton(button: Button, menuController: MenuController) {
        button.setBackgroundResource(R.drawable.background_round_btn)
        colorizeButtons(menuController.brandColor, button)
    }
        
    /**
     * Leaves the button unchanged, so stroke buttons keep whatever look their layout gives them
     * under this template.
     */
    override fun initStrokeButton(button: Button, menuController: MenuController) {}

    override fun createEventsFragment(): BlueberryEventsFragment = BlueberryEventsFragment.newInstance()

    override fun createEventDetailsFragment(eventId: Long): BlueberryEventDetailsFragment =
            BlueberryEventDetailsFragment.newInstance(eventId)

    override fun createEventCalendarFragment(): BlueberryEventCalendarFragment =
            BlueberryEventCalendarFragment.newInstance()

    /**
     * Inflates the calendar cell into the RecyclerView parent and passes the MenuController along;
     * each call yields a new holder, as RecyclerView expects from holder creation.
     */
    override fun createCalendarRecyclerViewHolder(menuController: MenuController,
                                                  parent: ViewGroup): BlueberryEventCalendarItemViewHolder =
            BlueberryEventCalendarItemViewHolder(parent.inflate(R.layout.item_event_calendar_blueberry),
                menuController)

    override val scheduleLayoutId: Int get() = R.layout.item_blueberry_schedule

    override fun createEditProfileFragment(): BlueberryEditProfileFragment =
            BlueberryEditProfileFragment.newInstance()

    override fun createChatHistoryFragment(): BlueberryChatHistoryFragment =
            BlueberryChatHistoryFragment.newInstance()

    override fun createChatSearchFragment(): BlueberryChatSearchFragment = BlueberryChatSearchFragment.newInstance()

    /**
     * Same layout as chatSearchConversationItemLayoutId below, so a change to that layout alters
     * both the conversation list and search results.
     */
    override val conversationItemLayoutId: Int get() = R.layout.item_blueberry_search_conversation

    override fun createChatRoomFragment(conversationData: ChatConversationData): BlueberryChatRoomFragment =
            BlueberryChatRoomFragment.newInstance(conversationData)

    override val chatRoomDateLayoutId: Int get() = R.layout.item_chat_date_blueberry

    /**
     * The safe call skips layouts that have no photo card; when the card exists, its visibility
     * depends on isMineMsg alone.
     */
    override fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?) {
        userPhoto?.visibleIf(isMineMsg)
    }

    override val chatRoomMicroIcon: Int get() = R.drawable.ic_record_mic

    /**
     * Every factory here for the user's own message kinds passes onMessageItemClicked to its
     * holder, while the factories for other people's messages take no callback at all.
     */
    override fun getChatRoomMyMessageViewHolder(menuController: MenuController, parent: ViewGroup,
                                                onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback):
            BlueberryMyMessageViewHolder = BlueberryMyMessageViewHolder(
            parent.inflate(R.layout.item_my_message_blueberry), menuController, onMessageItemClicked)

    /**
     * Plain text from other users gets only a layout id, while every other message kind in this
     * class comes with a holder factory.
     */
    override val chatRoomSomebodyMessageLayoutId: Int get() = R.layout.item_somebody_message_blueberry

    /**
     * Resources.getDimension turns the dimension resource into pixels for the current display
     * density and returns it as a Float, so the value differs between devices.
     */
    override fun getChatRoomImgCornerRadiusDp(context: Context): Float =
            context.resources.getDimension(R.dimen.chat_room_message_corner_radius_blueberry)

    /**
     * Eight bubble drawables, one for each pairing of sender side (mine, other) with position
     * (top, middle, bottom, single); each getter returns a fixed id and the choice among them is
     * left to the caller.
     */
    override val chatRoomMineTopBgDrawable: Int get() = R.drawable.chat_mine_top_msg_bg
    override val chatRoomMineMiddleBgDrawable: Int get() = R.drawable.chat_mine_middle_msg_bg
    override val chatRoomMineBottomBgDrawable: Int get() = R.drawable.chat_mine_bottom_msg_bg
    override val chatRoomMineSingleBgDrawable: Int get() = R.drawable.chat_mine_single_msg_bg
    override val chatRoomOtherTopBgDrawable: Int get() = R.drawable.chat_other_top_msg_bg
    override val chatRoomOtherMiddleBgDrawable: Int get() = R.drawable.chat_other_middle_msg_bg
    override val chatRoomOtherBottomBgDrawable: Int get() = R.drawable.chat_other_bottom_msg_bg
    override val chatRoomOtherSingleBgDrawable: Int get() = R.drawable.chat_other_single_msg_bg
    /**
     * Unlike the other drawable properties this returns 0, which Android never assigns to a
     * resource, so it names no drawable.
     */
    override val chatRoomMessageEditTextBackground: Int get() = 0
    override val chatSearchConversationItemLayoutId: Int get() = R.layout.item_blueberry_search_conversation
    /**
     * Separator row used in chat search results; the resource name is spelled as it stands in the
     * layout folder.
     */
    override val chatSearchDelimiterLayoutId: Int get() = R.layout.item_chat_search_delimeter_blueberry
    override val chatSearchUserItemLayoutId: Int get() = R.layout.item_search_user_blueberry

    /**
     * Inflates the outgoing single image layout and wires the same message callback as the text
     * holder.
     */
    override fun getChatRoomMySingleImageViewHolder(menuController: MenuController, parent: ViewGroup,
                                                    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback):
            BlueberryMySingleImageMessageViewHolder = BlueberryMySingleImageMessageViewHolder(
            parent.inflate(R.layout.item_my_single_image_message_blueberry), menuController,
            onMessageItemClicked)

    /**
     * The incoming image holder gets only the MenuController, matching the other incoming message
     * holders.
     */
    override fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController, parent: ViewGroup):
            BlueberrySomebodySingleImageMessageViewHolder = BlueberrySomebodySingleImageMessageViewHolder(
            parent.inflate(R.layout.item_somebody_single_image_message_blueberry), menuController)

    /**
     * Ignores menuController, so incoming message color stays white whatever the brand color is.
     */
    override fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController): Int = Color.WHITE

    /**
     * Outgoing audio messages follow the same pattern: theme layout, MenuController, and the
     * action callback.
     */
    override fun getChatRoomMySingleAudioViewHolder(menuController: MenuController,
                                                    parent: ViewGroup,
                                                    onMessageItemClicked:
                                                    ChatRoomAdapter.MessagesActionCallback):
            BlueberryMySingleAudioMessageViewHolder = BlueberryMySingleAudioMessageViewHolder(
            parent.inflate(R.layout.item_my_single_audio_message_blueberry), menuController,
            onMessageItemClicked)

    /**
     * Incoming audio holder, built without the action callback.
     */
    override fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController,
                                                          parent: ViewGroup):
            BlueberrySomebodySingleAudioMessageViewHolder = BlueberrySomebodySingleAudioMessageViewHolder(
            parent.inflate(R.layout.item_somebody_single_audio_message_blueberry), menuController)

    /**
     * Icon for the chat attachment button, returned as a fixed drawable id.
     */
    override val chatRoomAttachmentIcon: Int get() = R.drawable.ic_plus_circle
    /**
     * Outgoing location messages; as with the other outgoing holders, the callback lets the
     * adapter react to actions on the item.
     */
    override fun getChatRoomMyLocationViewHolder(menuController: MenuController, parent: ViewGroup,
                                                 onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback):
            BlueberryMyLocationMessageViewHolder = BlueberryMyLocationMessageViewHolder(
            parent.inflate(R.layout.item_my_location_message_blueberry), menuController,
            onMessageItemClicked)

    /**
     * Incoming location holder, created with only the layout and MenuController.
     */
    override fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController,
                                                       parent: ViewGroup):
            BlueberrySomebodyLocationMessageViewHolder = BlueberrySomebodyLocationMessageViewHolder(
            parent.inflate(R.layout.item_somebody_location_message_blueberry), menuController)
 
    /**
     * Outgoing video holder, wired the same way as the other outgoing message holders.
     */
    override fun getChatRoomMyVideoViewHolder(menuController: MenuController, parent: ViewGroup,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback):
            BlueberryMySingleVideoMessageViewHolder = BlueberryMySingleVideoMessageViewHolder(
            parent.inflate(R.layout.item_my_single_video_message_blueberry), menuController,
            onMessageItemClicked)

    /**
     * Incoming video holder without the action callback.
     */
    override fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController, parent: ViewGroup):
            BlueberrySomebodySingleVideoMessageViewHolder = BlueberrySomebodySingleVideoMessageViewHolder(
            parent.inflate(R.layout.item_somebody_single_video_message_blueberry), menuController)

    /**
     * Outgoing file holder; the callback is passed the same way as for the other outgoing kinds.
     */
    override fun getChatRoomMySingleFileViewHolder(menuController: MenuController, parent: ViewGroup,
                                                   onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback):
            BlueberryMySingleFileMessageViewHolder = BlueberryMySingleFileMessageViewHolder(
            parent.inflate(R.layout.item_my_single_file_message_blueberry), menuController,
            onMessageItemClicked)

    /**
     * Incoming file holder, the last of the paired mine and somebody factories.
     */
    override fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController, parent: ViewGroup):
            BlueberrySomebodySingleFileMessageViewHolder = BlueberrySomebodySingleFileMessageViewHolder(
            parent.inflate(R.layout.item_somebody_single_file_message_blueberry), menuController)

    /**
     * The appId is passed unchanged to the fragment's newInstance.
     */
    override fun createAboutUsFragment(appId: Int): BlueberryAboutUsFragment =
            BlueberryAboutUsFragment.newInstance(appId)

    override val appDataLayoutId: Int get() = R.layout.item_blueberry_about_data

    /**
     * The itemId is forwarded as is; this class does not check it.
     */
    override fun createAddonFragment(itemId: Int): BlueberryAddonFragment =
            BlueberryAddonFragment.newInstance(itemId)

    override val itemMultiSelectionLayoutId: Int get() = R.layout.item_multi_section_layout_blueberry
    /**
     * Builds a single-page section holder from the theme layout and the MenuController, a new
     * holder per call.
     */
    override fun getItemSinglePageViewHolder(menuController: MenuController, parent: ViewGroup):
            BlueberryItemSinglePageViewHolder = BlueberryItemSinglePageViewHolder(
            parent.inflate(R.layout.item_single_page_section_blueberry), menuController)

    override val itemTextLinkLayoutId: Int get() = R.layout.item_section_text_link_blueberry

    /**
     * Drawable id used wherever this template is asked for a placeholder image.
     */
    override val placeholderImage: Int get() = R.drawable.ic_blueberry_placeholder

    /**
     * The round checkbox drawable, made from brandColor, goes in the end slot (right in
     * left-to-right layouts, left in right-to-left ones) at its intrinsic size; passing null for
     * start, top and bottom clears any drawables the view already had there.
     */
    override fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView,
                                              menuController: MenuController) {
        val context: Context = checkedTextView.context
        checkedTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
            roundCheckbox(context, menuController.brandColor), null)
    }

    override fun createUserNamePhonePopup(): BlueberryUserDataInputDialog =
            BlueberryUserDataInputDialog.newInstance()

    /**
     * The listener is handed to the fragment so the sign-up flow can report a completed login.
     */
    override fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener): BlueberrySignUpFragment =
        BlueberrySignUpFragment.newInstance(onLoginCompletedListener)

    override fun getForgotPasswordFragment(): BlueberryForgotPasswordFragment =
            BlueberryForgotPasswordFragment.newInstance()

    /**
     * The only fragment factory here that returns a class without the Blueberry prefix; the login
     * listener is forwarded the same way as for sign-up.
     */
    override fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment =
        WebSocialLoginFragment.newInstance(onLoginCompletedListener)

    override fun createLoginPopupFragment(): BlueberryLoginDialogFragment = BlueberryLoginDialogFragment.newInstance()

    /**
     * Takes its color from baseContract.brandColor, not from a MenuController like the other
     * colorizing methods here.
     */
    override fun loadViewBackground(view: View, baseContract: BaseContract) {
        view.colorizeBackgroundShape(baseContract.brandColor)
    }

    override val tabLayoutId: Int get() = R.layout.item_my_tab_category_blueberry

    /**
     * focusTab is passed unchanged; it is not checked against the tab ids that getTabIcon accepts.
     */
    override fun createMyProfileFragment(focusTab: Int): BlueberryMyProfileFragment =
            BlueberryMyProfileFragment.newInstance(focusTab)

    /**
     * Maps the category number to a tab icon: 0 gives my posts, 1 purchases, 2 appointments, 3
     * wishes. Any other value, for example 4 or -1, throws IllegalArgumentException, so a new
     * category needs a branch here.
     */
    override fun getTabIcon(categoryType: Int): Int {
        return when(categoryType) {
            0 -> R.drawable.ic_profile_my_posts
            1 -> R.drawable.ic_profile_purchases
            2 -> R.drawable.ic_profile_appointments
            3 -> R.drawable.ic_profile_wishes
            else -> throw IllegalArgumentException("CategoryType is not supported")
        }
    }

    override fun createUserProfileFragment(userId: Int): BlueberryUserProfileFragment =
            BlueberryUserProfileFragment.newInstance(userId)

    /**
     * Feed and wish lists share the swipable layout, while purchases and appointments share the
     * history recycler layout, so editing one layout changes both screens in its pair.
     */
    override val myFeedListFragmentLayoutId: Int get() = R.layout.fragment_swipable_layout_blueberry
    override val myPurchaseListFragmentLayoutId: Int get() = R.layout.fragment_history_recycler_layout_blueberry
    override val myAppointmentsListFragmentLayoutId: Int get() = R.layout.fragment_history_recycler_layout_blueberry
    override val myWishListFragmentLayoutId: Int get() = R.layout.fragment_swipable_layout_blueberry

    /**
     * The feed list gets vertical spacing between items, built from the given context on each
     * call.
     */
    override fun createMyFeedListItemDecoration(context: Context): VerticalSpaceItemDecoration =
            VerticalSpaceItemDecoration(context)

    /**
     * The Nothing? return type narrows the base signature, so this override can only return null
     * and the wish list gets no item decoration from this template.
     */
    override fun getMyWishListItemDecoration(context: Context): Nothing? = null

    /**
     * The only history holder factory here that takes no MenuController; it receives just the
     * inflated purchase row.
     */
    override fun createPurchaseListAdapterViewHolder(parent: ViewGroup): BlueberryMyPurchaseListViewHolder =
            BlueberryMyPurchaseListViewHolder(parent.inflate(R.layout.item_purchase_history_blueberry))

    override fun createMyPurchaseInfoFragment(purchaseId: Int): BlueberryMyPurchaseInfoFragment =
            BlueberryMyPurchaseInfoFragment.newInstance(purchaseId)

    /**
     * Product rows in purchase details get the MenuController along with their inflated layout.
     */
    override fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, menuController: MenuController):
            BlueberryMyPurchaseInfoProductViewHolder = BlueberryMyPurchaseInfoProductViewHolder(
            parent.inflate(R.layout.item_purchase_info_product_blueberry), menuController)

    /**
     * Appointment rows are inflated from the theme layout and given the MenuController, a new
     * holder per call.
     */
    override fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup, menuController: MenuController):
            BlueberryMyAppointmentListViewHolder = BlueberryMyAppointmentListViewHolder(
            parent.inflate(R.layout.item_my_appointment_blueberry), menuController)

    /**
     * Separate row layouts for the staff and service entries in appointment details.
     */
    override val myAppointmentInfoStaffItemLayoutId: Int get() = R.layout.item_my_appointment_info_staff_blueberry
    override val myAppointmentInfoServiceItemLayoutId: Int get() = R.layout.item_my_appointment_info_service_blueberry
    /**
     * The appointmentId is forwarded unchanged to the fragment's newInstance.
     */
    override fun createMyAppointmentInfoFragment(appointmentId: Int): BlueberryMyAppointmentInfoFragment =
            BlueberryMyAppointmentInfoFragment.newInstance(appointmentId)

    /**
     * Wish list rows follow the same pattern as the appointment rows: theme layout plus
     * MenuController.
     */
    override fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController):
            BlueberryMyWishListViewHolder = BlueberryMyWishListViewHolder(
            parent.inflate(R.layout.item_my_wish_blueberry), menuController)

    /**
     * Row layout for ingredients under a product in purchase details.
     */
    override val purchaseInfoProductIngredientLayoutId: Int get() =
            R.layout.item_purchase_info_ingredient_blueberry
}
