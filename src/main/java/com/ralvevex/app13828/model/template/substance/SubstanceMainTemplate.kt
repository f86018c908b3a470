/*
 * Supplies the "Substance" visual variant of the main template by overriding each hook of
 * AbstractMainTemplate with Substance-specific fragments, RecyclerView view holders, layout ids,
 * drawables and styling. The class holds no state. Every method either returns a constant resource
 * id, builds a new object through a companion newInstance factory, or inflates a layout against
 * the given parent and wraps it in a new view holder. Brand styling flows in from the
 * MenuController or BaseContract argument. brandGradient feeds button and view backgrounds, and
 * brandColor feeds the other participant's chat bubble. Because nothing is cached, the getters and
 * factories can be called in any order and as often as needed.
 */
package com.ralvevex.app13828.model.template.substance

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.about.aboutus.SubstanceAboutUsFragment
import com.ralvevex.app13828.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13828.fragment.account.editprofile.SubstanceEditProfileFragment
import com.ralvevex.app13828.fragment.account.forgotpassword.SubstanceForgotPasswordFragment
import com.ralvevex.app13828.fragment.account.logindialog.SubstanceLoginDialogFragment
import com.ralvevex.app13828.fragment.account.signup.SubstanceSignUpFragment
import com.ralvevex.app13828.fragment.account.usernamephonesetter.SubstanceUserDataInputDialog
import com.ralvevex.app13828.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app13828.fragment.addon.SubstanceAddonFragment
import com.ralvevex.app13828.fragment.chat.history.SubstanceChatHistoryFragment
import com.ralvevex.app13828.fragment.chat.room.SubstanceChatRoomFragment
import com.ralvevex.app13828.fragment.chat.search.SubstanceChatSearchFragment
import com.ralvevex.app13828.fragment.events.calendar.SubstanceEventCalendarFragment
import com.ralvevex.app13828.fragment.events.details.SubstanceEventDetailsFragment
import com.ralvevex.app13828.fragment.events.list.SubstanceEventsFragment
import com.ralvevex.app13828.fragment.history.myappointmentinfo.SubstanceMyAppointmentInfoFragment
import com.ralvevex.app13828.fragment.history.mypurchaseinfo.SubstanceMyPurchaseInfoFragment
import com.ralvevex.app13828.fragment.profile.myprofile.substance.SubstanceMyProfileFragment
import com.ralvevex.app13828.fragment.profile.userprofile.SubstanceUserProfileFragment
import com.ralvevex.app13828.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app13828.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13828.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13828.recycler.holder.chat.message.myfile.SubstanceMySingleFileMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.mylocation.SubstanceMyLocationMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.mymessage.SubstanceMyMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.mysingleaudio.SubstanceMySingleAudioMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.mysingleimage.SubstanceMySingleImageMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.mysinglevideo.SubstanceMySingleVideoMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.somebodyfile.SubstanceSomebodySingleFileMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.somebodylocation.SubstanceSomebodyLocationMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.somebodysingleaudio.SubstanceSomebodySingleAudioMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.somebodysingleimage.SubstanceSomebodySingleImageMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.somebodysinglevideo.SubstanceSomebodySingleVideoMessageViewHolder
import com.ralvevex.app13828.recycler.holder.event.calendar.SubstanceEventCalendarItemViewHolder
import com.ralvevex.app13828.recycler.holder.history.appointment.SubstanceMyAppointmentListViewHolder
import com.ralvevex.app13828.recycler.holder.history.purchase.purchaseinfoproduct.SubstanceMyPurchaseInfoProductViewHolder
import com.ralvevex.app13828.recycler.holder.history.purchase.purchaselist.SubstanceMyPurchaseListViewHolder
import com.ralvevex.app13828.recycler.holder.history.wish.SubstanceMyWishListViewHolder
import com.ralvevex.app13828.recycler.holder.page.itemsingle.SubstanceItemSinglePageViewHolder
import com.ralvevex.app13828.util.extension.android.inflate
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.stylefactory.substanceButtonBg
import com.ralvevex.app13828.util.stylefactory.substanceButtonStrokeBg

/**
 * Has no fields or constructor arguments, so one instance can serve any number of screens. Each
 * factory call returns a fresh fragment, dialog or holder rather than a shared one.
 */
class SubstanceMainTemplate : AbstractMainTemplate() {

    /**
     * Replaces whatever background the button had with one built by substanceButtonBg from the
     * current brand gradient. The text colour is left as it was, unlike the stroke variant below.
     */
    override fun initButton(button: Button, menuController: MenuController) {
        button.background = substanceButtonBg(button.resources, menuController.brandGradient)
    }

    /**
     * Builds the outlined background from the same brand gradient, but takes the text colour from
     * a fixed theme colour resource rather than from the brand. A change to the brand therefore
     * alters the stroke but not the label colour.
     */
    override fun initStrokeButton(button: Button, menuController: MenuController) {
        button.background = substanceButtonStrokeBg(button.resources, menuController.brandGradient)
        button.setTextColor(ContextCompat.getColor(button.context, R.color.text_color_primary_substance))
    }

    /**
     * Inflates the Substance single-page section layout against parent and wraps it, with the menu
     * controller, in a new holder on every call.
     */
    override fun getItemSinglePageViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceItemSinglePageViewHolder {
        return SubstanceItemSinglePageViewHolder(parent.inflate(R.layout.item_single_page_section_substance), menuController)
    }

    /**
     * The zeros in setCompoundDrawablesWithIntrinsicBounds mean no drawable on the start, top and
     * bottom sides. The selector goes on the end side, and Android picks its image from the view's
     * current state, such as checked. Any drawables previously set on the other three sides are
     * cleared.
     */
    override fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController) {
        checkedTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_share_button, 0)
    }

    /**
     * A getter rather than a stored value, though it always yields the same drawable id.
     */
    override val placeholderImage: Int get() {
        return R.drawable.ic_substance_placeholder
    }

    /**
     * Passes itemId through unchanged to the fragment factory.
     */
    override fun createAddonFragment(itemId: Int): SubstanceAddonFragment {
        return SubstanceAddonFragment.newInstance(itemId)
    }

    override fun createEventsFragment(): SubstanceEventsFragment {
        return SubstanceEventsFragment.newInstance()
    }

    /**
     * Takes a Long id, unlike the Int ids used by the other fragment factories in this template.
     */
    override fun createEventDetailsFragment(eventId: Long): SubstanceEventDetailsFragment {
        return SubstanceEventDetailsFragment.newInstance(eventId)
    }

    override fun createEventCalendarFragment(): SubstanceEventCalendarFragment {
        return SubstanceEventCalendarFragment.newInstance()
    }

    /**
     * Same inflate-and-wrap pattern as the single-page holder, using the Substance calendar row
     * layout.
     */
    override fun createCalendarRecyclerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceEventCalendarItemViewHolder {
        return SubstanceEventCalendarItemViewHolder(parent.inflate(R.layout.item_event_calendar_substance), menuController)
    }

    override fun createEditProfileFragment(): SubstanceEditProfileFragment {
        return SubstanceEditProfileFragment.newInstance()
    }

    override fun createChatHistoryFragment(): SubstanceChatHistoryFragment {
        return SubstanceChatHistoryFragment.newInstance()
    }

    override fun createChatSearchFragment(): SubstanceChatSearchFragment {
        return SubstanceChatSearchFragment.newInstance()
    }

    /**
     * The conversation data object is passed straight into the fragment's factory.
     */
    override fun createChatRoomFragment(conversationData: ChatConversationData): SubstanceChatRoomFragment {
        return SubstanceChatRoomFragment.newInstance(conversationData)
    }

    /**
     * The resource name is spelled "subsance", and a rename must match it exactly.
     */
    override val chatRoomAttachmentIcon: Int get() {
        return R.drawable.ic_attachment_subsance
    }

    override val chatRoomMicroIcon: Int get() {
        return R.drawable.ic_microphone_substance
    }

    override val chatRoomMessageEditTextBackground: Int get() {
        return R.drawable.background_profile_edit_edittext_substance
    }

    /**
     * Layout used for the rows of messages sent by other participants.
     */
    override val chatRoomSomebodyMessageLayoutId: Int get() {
        return R.layout.item_somebody_message_substance
    }

    /**
     * Other participants' bubbles take the brand colour from the menu controller, so they change
     * with the brand and are not fixed.
     */
    override fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController): Int {
        return menuController.brandColor
    }

    override val chatRoomDateLayoutId: Int get() {
        return R.layout.item_chat_date_substance
    }

    /**
     * isMineMsg is not consulted, so the photo is made visible for both own and others' messages.
     * A null userPhoto is skipped by the safe call.
     */
    override fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?) {
        userPhoto?.visible()
    }

    /**
     * Holders for the user's own messages receive the MessagesActionCallback, while the matching
     * "Somebody" holders below are built without it.
     */
    override fun getChatRoomMyMessageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMyMessageViewHolder {
        return SubstanceMyMessageViewHolder(parent.inflate(R.layout.item_my_message_substance), menuController, onMessageItemClicked)
    }

    /**
     * Top, middle, bottom and single positions of own messages all map to one drawable. Grouped
     * consecutive messages therefore look the same as isolated ones in this template.
     */
    override val chatRoomMineTopBgDrawable: Int get() {
        return R.drawable.chat_mine_msg_bg_substance
    }

    override val chatRoomMineMiddleBgDrawable: Int get() {
        return R.drawable.chat_mine_msg_bg_substance
    }

    override val chatRoomMineBottomBgDrawable: Int get() {
        return R.drawable.chat_mine_msg_bg_substance
    }

    override val chatRoomMineSingleBgDrawable: Int get() {
        return R.drawable.chat_mine_msg_bg_substance
    }

    /**
     * Same rule for other participants' messages: all four position getters return one drawable.
     */
    override val chatRoomOtherTopBgDrawable: Int get() {
        return R.drawable.chat_other_msg_bg_substance
    }

    override val chatRoomOtherMiddleBgDrawable: Int get() {
        return R.drawable.chat_other_msg_bg_substance
    }

    override val chatRoomOtherBottomBgDrawable: Int get() {
        return R.drawable.chat_other_msg_bg_substance
    }

    override val chatRoomOtherSingleBgDrawable: Int get() {
        return R.drawable.chat_other_msg_bg_substance
    }

    /**
     * Resources.getDimension returns the value already converted to pixels for the current display
     * density. For example, 8dp on a density 2.0 screen gives 16.0, not 8.0.
     */
    override fun getChatRoomImgCornerRadiusDp(context: Context): Float {
        return context.resources.getDimension(R.dimen.chat_room_message_corner_radius_substance)
    }

    /**
     * Each media type has a "My" and a "Somebody" holder pair built from its own Substance layout.
     * Only the "My" one gets the click callback.
     */
    override fun getChatRoomMySingleImageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleImageMessageViewHolder {
        return SubstanceMySingleImageMessageViewHolder(parent.inflate(R.layout.item_my_single_image_message_substance), menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodySingleImageMessageViewHolder {
        return SubstanceSomebodySingleImageMessageViewHolder(parent.inflate(R.layout.item_somebody_single_image_message_substance), menuController)
    }

    override fun getChatRoomMySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleAudioMessageViewHolder {
        return SubstanceMySingleAudioMessageViewHolder(parent.inflate(R.layout.item_my_single_audio_message_substance), menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodySingleAudioMessageViewHolder {
        return SubstanceSomebodySingleAudioMessageViewHolder(parent.inflate(R.layout.item_somebody_single_audio_message_substance), menuController)
    }

    override fun getChatRoomMyLocationViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMyLocationMessageViewHolder {
        return SubstanceMyLocationMessageViewHolder(parent.inflate(R.layout.item_my_location_message_substance), menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodyLocationMessageViewHolder {
        return SubstanceSomebodyLocationMessageViewHolder(parent.inflate(R.layout.item_somebody_location_message_substance), menuController)
    }

    override fun getChatRoomMyVideoViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleVideoMessageViewHolder {
        return SubstanceMySingleVideoMessageViewHolder(parent.inflate(R.layout.item_my_single_video_message_substance), menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodySingleVideoMessageViewHolder {
        return SubstanceSomebodySingleVideoMessageViewHolder(parent.inflate(R.layout.item_somebody_single_video_message_substance), menuController)
    }

    override fun getChatRoomMySingleFileViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleFileMessageViewHolder {
        return SubstanceMySingleFileMessageViewHolder(parent.inflate(R.layout.item_my_single_file_message_substance), menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodySingleFileMessageViewHolder {
        return SubstanceSomebodySingleFileMessageViewHolder(parent.inflate(R.layout.item_somebody_single_file_message_substance), menuController)
    }

    /**
     * appId is forwarded as-is to the about-us fragment factory.
     */
    override fun createAboutUsFragment(appId: Int): SubstanceAboutUsFragment {
        return SubstanceAboutUsFragment.newInstance(appId)
    }

    /**
     * Returns -1 whatever categoryType is passed, so no category gets a distinct icon from this
     * template.
     */
    override fun getTabIcon(categoryType: Int): Int {
        return -1
    }

    /**
     * Layout for the app data block on the about screen.
     */
    override val appDataLayoutId: Int get() {
        return R.layout.item_substance_about_data
    }

    override fun createUserNamePhonePopup(): SubstanceUserDataInputDialog {
        return SubstanceUserDataInputDialog.newInstance()
    }

    /**
     * Returns the same layout as chatSearchConversationItemLayoutId, so a conversation row looks
     * identical in both places. Changing one getter alone makes them diverge.
     */
    override val conversationItemLayoutId: Int get() {
        return R.layout.item_substance_search_conversation
    }

    override val chatSearchUserItemLayoutId: Int get() {
        return R.layout.item_search_user_substance
    }

    override val chatSearchConversationItemLayoutId: Int get() {
        return R.layout.item_substance_search_conversation
    }

    /**
     * The layout name is spelled "delimeter", and references must keep that spelling.
     */
    override val chatSearchDelimiterLayoutId: Int get() {
        return R.layout.item_chat_search_delimeter_substance
    }

    /**
     * The completion listener is handed to the fragment factory so that the sign-up fragment can
     * report a finished login.
     */
    override fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener): SubstanceSignUpFragment {
        return SubstanceSignUpFragment.newInstance(onLoginCompletedListener)
    }

    override fun getForgotPasswordFragment(): SubstanceForgotPasswordFragment {
        return SubstanceForgotPasswordFragment.newInstance()
    }

    /**
     * Returns the shared WebSocialLoginFragment type rather than a Substance-specific subclass,
     * still passing the login listener through.
     */
    override fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment {
        return WebSocialLoginFragment.newInstance(onLoginCompletedListener)
    }

    override fun createLoginPopupFragment(): SubstanceLoginDialogFragment {
        return SubstanceLoginDialogFragment.newInstance()
    }

    /**
     * Uses the same substanceButtonBg builder as initButton, but takes the gradient from
     * BaseContract and passes the social-login drawable as an extra argument. The view's existing
     * background is replaced.
     */
    override fun loadViewBackground(view: View, baseContract: BaseContract) {
        view.background = substanceButtonBg(view.resources, baseContract.brandGradient, R.drawable.background_social_login)
    }

    /**
     * focusTab is forwarded to the profile fragment, which decides which tab opens first.
     */
    override fun createMyProfileFragment(focusTab: Int): SubstanceMyProfileFragment {
        return SubstanceMyProfileFragment.newInstance(focusTab)
    }

    override fun createUserProfileFragment(userId: Int): SubstanceUserProfileFragment {
        return SubstanceUserProfileFragment.newInstance(userId)
    }

    override val tabLayoutId: Int get() {
        return R.layout.item_my_tab_category_substance
    }

    override val myFeedListFragmentLayoutId: Int get() {
        return R.layout.fragment_profile_feed_layout_substance
    }

    /**
     * The feed list divider uses a Substance-specific line drawable, while the wish list divider
     * further down uses the generic profile line drawable.
     */
    override fun createMyFeedListItemDecoration(context: Context): LineDividerItemDecorator {
        return LineDividerItemDecorator(ContextCompat.getDrawable(context, R.drawable.recycler_substance_feed_line_divider))
    }

    /**
     * The purchase history list and the appointment list share this one fragment layout, so
     * editing it affects both screens.
     */
    override val myPurchaseListFragmentLayoutId: Int get() {
        return R.layout.fragment_history_recycler_layout_substance
    }

    /**
     * Unlike most holders here, the purchase list holder is built from the inflated view alone,
     * with no menu controller.
     */
    override fun createPurchaseListAdapterViewHolder(parent: ViewGroup): SubstanceMyPurchaseListViewHolder {
        return SubstanceMyPurchaseListViewHolder(parent.inflate(R.layout.item_purchase_history_substance))
    }

    /**
     * purchaseId is forwarded unchanged to the fragment factory.
     */
    override fun createMyPurchaseInfoFragment(purchaseId: Int): SubstanceMyPurchaseInfoFragment {
        return SubstanceMyPurchaseInfoFragment.newInstance(purchaseId)
    }

    /**
     * Layout used for each ingredient row inside a purchased product's details.
     */
    override val purchaseInfoProductIngredientLayoutId: Int get() {
        return R.layout.item_purchase_info_ingredient_substance
    }

    /**
     * Inflates the product row of the purchase details screen and wraps it, with the menu
     * controller, in a new holder.
     */
    override fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceMyPurchaseInfoProductViewHolder {
        return SubstanceMyPurchaseInfoProductViewHolder(parent.inflate(R.layout.item_purchase_info_product_substance), menuController)
    }

    /**
     * New appointment row holder per call, given the menu controller along with the inflated
     * Substance layout.
     */
    override fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceMyAppointmentListViewHolder {
        return SubstanceMyAppointmentListViewHolder(parent.inflate(R.layout.item_my_appointment_substance), menuController)
    }

    override val myAppointmentsListFragmentLayoutId: Int get() {
        return R.layout.fragment_history_recycler_layout_substance
    }

    /**
     * The service and staff rows of the appointment details screen use two separate layouts.
     */
    override val myAppointmentInfoServiceItemLayoutId: Int get() {
        return R.layout.item_my_appointment_info_service_substance
    }

    override val myAppointmentInfoStaffItemLayoutId: Int get() {
        return R.layout.item_my_appointment_info_staff_substance
    }

    /**
     * appointmentId is forwarded unchanged to the fragment factory.
     */
    override fun createMyAppointmentInfoFragment(appointmentId: Int): SubstanceMyAppointmentInfoFragment {
        return SubstanceMyAppointmentInfoFragment.newInstance(appointmentId)
    }

    /**
     * The declared return type is nullable, but this override always constructs a decorator.
     */
    override fun getMyWishListItemDecoration(context: Context): RecyclerView.ItemDecoration? {
        return LineDividerItemDecorator(ContextCompat.getDrawable(context, R.drawable.recycler_profile_line_divider))
    }

    override val myWishListFragmentLayoutId: Int get() {
        return R.layout.fragment_my_wish_substance
    }

    /**
     * Same inflate-and-wrap pattern, using the Substance wish-list row layout.
     */
    override fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceMyWishListViewHolder {
        return SubstanceMyWishListViewHolder(parent.inflate(R.layout.item_my_wish_substance), menuController)
    }

    override val itemTextLinkLayoutId: Int get() {
        return R.layout.item_section_text_link_substance
    }

    override val itemMultiSelectionLayoutId: Int get() {
        return R.layout.item_multi_section_layout_substance
    }

    /**
     * Layout used to show a schedule within this template.
     */
    override val scheduleLayoutId: Int get() {
        return R.layout.item_substance_schedule
    }
}
