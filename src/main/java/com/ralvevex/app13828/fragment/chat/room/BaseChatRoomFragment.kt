/*
 * Shows one chat conversation as a reversed message list, loads it page by page through a
 * ChatRoomContract presenter, and sends, edits, retries and deletes messages. The
 * ChatConversationData passed in the arguments decides the target of each message: an existing
 * conversation, a new one with a pending user, or a new one with an admin. When the server reports
 * a conversation id, it is written back into that data. Presenter callbacks update the adapter and
 * the input. EventBus events, received only between onStart and onStop, bring in new messages,
 * typing marks and seen marks on the main thread. messageToSend carries the message being composed
 * across the upload, send and error callbacks, and subclasses supply the toolbar setup and title.
 */
package com.ralvevex.app13828.fragment.chat.room

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuActivity
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.BasePaginationListFragment
import com.ralvevex.app13828.model.Location
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.account.acountmodel.Account
import com.ralvevex.app13828.model.chat.ChatInitialMessage
import com.ralvevex.app13828.model.chat.ChatIsTypingModel
import com.ralvevex.app13828.model.chat.MessageStatus
import com.ralvevex.app13828.model.chat.MessageType
import com.ralvevex.app13828.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13828.model.chat.chatconversationdata.hasConversationId
import com.ralvevex.app13828.model.chat.chatconversationdata.hasPendingUserId
import com.ralvevex.app13828.model.chat.chatconversationdata.isPendingUserAdmin
import com.ralvevex.app13828.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13828.model.chat.chatcreatemessage.createMessageToRetry
import com.ralvevex.app13828.model.chat.chatcreatemessage.conversationMessage
import com.ralvevex.app13828.model.chat.chatcreatemessage.initialWithAdmin
import com.ralvevex.app13828.model.chat.chatcreatemessage.initialWithClients
import com.ralvevex.app13828.model.chat.chatcreatemessage.fromChatMessage
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13828.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app13828.model.eventbus.chat.ChatIsTypingEvent
import com.ralvevex.app13828.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13828.model.eventbus.chat.ChatMessageSeenEvent
import com.ralvevex.app13828.model.eventbus.chat.ChatOpenedEvent
import com.ralvevex.app13828.model.eventbus.chat.ChatRetryMessageEvent
import com.ralvevex.app13828.model.eventbus.chat.OpenMapEvent
import com.ralvevex.app13828.model.file.ServerAttachmentType
import com.ralvevex.app13828.model.file.UploadedFileModel
import com.ralvevex.app13828.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13828.model.serverattachment.ServerAttachment
import com.ralvevex.app13828.recycler.RecyclerTopScrolledListener
import com.ralvevex.app13828.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13828.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13828.service.ChatService
import com.ralvevex.app13828.util.AdjustKeyboardUtil
import com.ralvevex.app13828.util.consolidateMessages
import com.ralvevex.app13828.util.getLastMessage
import com.ralvevex.app13828.util.getMessageForPreview
import com.ralvevex.app13828.util.isExistMoreThenOneMessage
import com.ralvevex.app13828.util.openMapApplication
import com.ralvevex.app13828.util.PendingUIExecutor
import com.ralvevex.app13828.util.extension.android.hideKeyboard
import com.ralvevex.app13828.util.extension.android.setInputAdjustResize
import com.ralvevex.app13828.util.extension.android.setInputHiddenAdjustPan
import com.ralvevex.app13828.util.extension.android.showKeyboard
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.listener.SimpleTextWatcher
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.util.toast.showToast
import com.ralvevex.app13828.util.toast.ToastType
import com.ralvevex.app13828.view.ChatBottomPicker
import com.ralvevex.app13828.view.PlaceholderView
import com.ralvevex.app13828.view.RecyclerViewWithEmptyPlaceholder

import java.util.ArrayList
import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseChatRoomFragment : BasePaginationListFragment(), ChatRoomContract.View {

    @Suppress("ObjectPropertyNaming")
    companion object {
        
        val TAG: String = BaseChatRoomFragment::class.java.simpleName
        
        /**
         * Argument key under which the ChatConversationData parcelable is stored; onCreate reads
         * it back with the same key.
         */
        const val CHAT_CONVERSATION_DATA = "CHAT_CONVERSATION_DATA"

        /**
         * Builds the argument bundle subclasses should set on a new instance, because onCreate
         * only initialises conversationData when this parcelable is present.
         */
        @JvmStatic
        protected fun getChatConversationArgBundle(conversationData: ChatConversationData): Bundle {
            val args = Bundle()
            args.putParcelable(CHAT_CONVERSATION_DATA, conversationData)
            return args
        }
        
        /**
         * With the reversed layout, adapter position 0 is drawn at the bottom of the list, and a
         * fresh load scrolls there.
         */
        private const val FIRST_ITEM_POSITION = 0
        /**
         * Minimum gap in milliseconds between two outgoing "is typing" notifications.
         */
        private const val TYPING_LETTER_TIME_INTERVAL = 3000
        /**
         * Milliseconds the typing mark is handed to the executor for, before it is hidden.
         */
        private const val SHOW_IS_TYPING_DURATION = 4000
        
        /**
         * This lives in the companion object, so every instance of this fragment shares one
         * executor; onDestroyView cancels whatever is pending on it.
         */
        private val IS_TYPING_EXECUTOR = PendingUIExecutor(SHOW_IS_TYPING_DURATION)
        
        /**
         * Zoom level passed to the external map application for location messages.
         */
        private const val DEFAULT_ZOOM_LEVEL = 17f
    }
    
    /**
     * Set in onCreate by casting the host activity, so the fragment must be hosted by a
     * MenuActivity or that cast throws.
     */
    protected lateinit var menuController: MenuController

    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val overlay: FrameLayout by view(R.id.overlay)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)
    private val isTypingView: View by view(R.id.is_typing)
    private val bottomPicker: ChatBottomPicker by view(R.id.chat_bottom_picker_container)
    protected val messageEdit: EditText by view(R.id.message_et)

    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var chatAdapter: ChatRoomAdapter
    private lateinit var presenter: ChatRoomContract.Presenter
    /**
     * Holds the data of the most recently received page only; it is filled in isNeedToLoadMore,
     * not when the page arrives.
     */
    private lateinit var messageList: List<ChatMessage>
    /**
     * Null until the first page arrives, and isNeedToLoadMore returns false while it is null, so
     * no paging starts before the first load.
     */
    private var chatMessagePaginationResponse: PaginationResponse<ChatMessage>? = null
    /**
     * Index of the last message in messageList, whose id becomes the cursor for the next page.
     */
    private var lastItemIndex: Int = 0

    private var account: Account? = null
    /**
     * True while an older page is being fetched; it stops isNeedToLoadMore from starting
     * overlapping requests.
     */
    private var isLoading = false
    private lateinit var conversationData: ChatConversationData
    /**
     * Time in milliseconds of the last typing notification; starting at 0 lets the first keystroke
     * send one.
     */
    private var sentIsTypingTime: Long = 0
    /**
     * When non-null, the next send edits this message instead of creating a new one; clearMessage
     * and the upload callbacks reset it.
     */
    private var editMessage: ChatMessage? = null
    
    /**
     * Adapter position saved when editing starts; onMessageEditSuccess replaces the row at this
     * position.
     */
    private var editMessagePosition: Int = 0

    /**
     * This is created in onViewCreated for each new view and first used in onStart.
     */
    private lateinit var adjustKeyboardUtil: AdjustKeyboardUtil
    /**
     * True between onResume and onPause; it decides whether a newly learned conversation id is
     * registered or unregistered.
     */
    private var isFragmentVisible: Boolean = false

    /**
     * The last message built for sending. onMessageSentError, onUploadSuccess and onUploadError
     * all read it, so it has to be assigned before any send or upload is started.
     */
    private lateinit var messageToSend: ChatCreateMessage

    // Sends an "is typing" notification at most once per interval
    private val simpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            super.afterTextChanged(s)
            // Example: a notification sent at 10000 ms and a keystroke at 12500 ms gives 2500,
            // which is not above 3000, so nothing is sent; a keystroke at 13001 ms sends one.
            // Nothing is sent before a conversation id exists.
            if (System.currentTimeMillis() - sentIsTypingTime > TYPING_LETTER_TIME_INTERVAL
                    && conversationData.hasConversationId()) {
                presenter.sendIsTyping(conversationData.conversationId)
                sentIsTypingTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * conversationData and menuController are assigned only when the arguments hold the
     * parcelable; onViewCreated reads both unconditionally.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onPrepareOptionsMenu is called and can hide the activity's menu group.
        setHasOptionsMenu(true)
        val arguments = arguments
        arguments?.let {
            val data = it.getParcelable<ChatConversationData>(CHAT_CONVERSATION_DATA)
            data?.let {
                conversationData = it
                menuController = activity as MenuActivity
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        adjustKeyboardUtil = AdjustKeyboardUtil(activity!!, view)

        // Tells other EventBus subscribers which conversation is now open.
        EventBus.getDefault().post(ChatOpenedEvent(conversationData.conversationId))
        presenter = ChatRoomPresenter(this, menuController)
        account = menuController.accountManager.restoreAccount()

        // Returning false leaves the touch unconsumed, so the views beneath still get it; each
        // touch may also mark the conversation seen.
        overlay.setOnTouchListener { _, _ ->
            onUserInteraction()
            return@setOnTouchListener false
        }

        placeholder.setColor(menuController.brandColor)

        // The recycler and adapter must exist before any presenter callback adds messages, so
        // these run before the first request below.
        initRecycler()
        initToolbar()
        initRefreshLayout()
        initBottomPicker()

        messageEdit.requestFocus()
        messageEdit.addTextChangedListener(simpleTextWatcher)
        
        messageEdit.showKeyboard()

        context?.let {
            // ChatService is asked to connect only when the fragment is attached to a context.
            ChatService.tryConnect(it)
        }

        // With no conversation id and an admin as target, the conversation is requested first, and
        // onConversationWithAdminReceived then loads its messages. Every other case goes straight
        // to requestMessagesList.
        if (!conversationData.hasConversationId()) {
            if (conversationData.isPendingUserAdmin()) {
                presenter.requestConversationWithAdmin()
                return
            }
        }
        requestMessagesList(messageId = null, isPagination = false)
    }

    internal abstract fun initToolbar()

    private fun initRecycler() {
        // The third argument reverses the layout: position 0 sits at the bottom and higher
        // positions stack upward.
        linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true)
        chatAdapter = ChatRoomAdapter(menuController, this)
        with(recycler) {
            // The list size changes often, but setHasFixedSize only concerns the RecyclerView's
            // own bounds, which do not depend on its content here.
            setHasFixedSize(true)
            setEmptyView(placeholder)
            layoutManager = linearLayoutManager
            // The listener is given this fragment, whose isNeedToLoadMore and loadMoreItems decide
            // when an older page is requested. In the reversed layout, the last adapter position
            // is the top row.
            addOnScrollListener(RecyclerTopScrolledListener(linearLayoutManager, this@BaseChatRoomFragment))
            adapter = chatAdapter
            addItemDecoration(HorizontalSpaceItemDecoration(context))
        }
    }

    private fun initRefreshLayout() {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // A swipe calls onRefresh, which reloads the first page.
        refreshLayout.setOnRefreshListener(this)
    }

    private fun initBottomPicker() {
        with(bottomPicker) {
            // The picker's callbacks land on this fragment's overrides: onSendMessageClicked,
            // onUriReceived, onLocationReceived and onAddAttachmentsClicked.
            setFragment(this@BaseChatRoomFragment)
            setMenuController(menuController)
            setOnPickerItemsClickListener(this@BaseChatRoomFragment)
        }
    }

    /**
     * lastItemIndex comes from the most recently received page, not from the whole adapter. More
     * is requested when the last adapter position is the last visible one. This must
     * run before loadMoreItems, which reads messageList and lastItemIndex set here.
     */
    override fun isNeedToLoadMore(): Boolean {
        val response = chatMessagePaginationResponse ?: return false
        val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
        messageList = response.data
        lastItemIndex = messageList.size - 1
        // Example: the first page holds 20 messages, so itemCount is 20; when row 19 is the last
        // visible row, the page is not last and nothing is loading, the result is true. After a
        // second page of 20 arrives, row 39 must be visible instead.
        return !isLoading && !response.isLast && lastVisibleItemPosition == chatAdapter.itemCount - 1
    }

    override fun loadMoreItems() {
        isLoading = true
        // The id of the last message in the current page is the pagination cursor. isLoading stays
        // true until the page arrives or fails, or onRefresh clears it.
        requestMessagesList(messageList[lastItemIndex].id, true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The picker keeps its own state in the same bundle and reads it back in
        // onActivityCreated.
        bottomPicker.saveState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Restored here, after the view and the picker exist, and only when there is saved state.
        savedInstanceState?.let { bottomPicker.restoreState(it) }
    }

    override fun getPresenter(): BasePresenter = presenter

    /**
     * Playback is stopped and a pending hide of the typing mark dropped before the view goes away.
     */
    override fun onDestroyView() {
        chatAdapter.stopPlaying()
        IS_TYPING_EXECUTOR.cancel()
        super.onDestroyView()
    }

    /**
     * The navigation drawer stays closed on this screen.
     */
    override fun isDrawerEnabled() = false

    /**
     * Locks the input and the send button until the reply arrives, because clearMessage, called
     * from the success and error callbacks, is what unlocks them.
     */
    private fun onMessageSending() {
        Timber.d("onMessageSending")
        enableMessageEdit(false)

        activity?.hideKeyboard()
        bottomPicker.setSendButtonEnable(false)
    }

    /**
     * The first message in a new conversation brings the conversation id. It is stored in
     * conversationData, and the chat is registered or unregistered just as onResume and onPause
     * would do for the current visibility.
     */
    override fun onMessageSentSuccess(message: ChatMessage) {
        clearMessage()
        if (!conversationData.hasConversationId()) {
            val conversationId = message.conversationId
            conversationData.conversationId = conversationId
            if (isFragmentVisible) {
                presenter.unregisterChat(conversationId)
            } else {
                presenter.registerChat(conversationId)
            }
        }
        // A stored unsent copy of this message is dropped first, and addMessageIfNotExist then
        // keeps the message from showing twice, for example when an EventBus event already added
        // it.
        presenter.removeNotSentMessageIfNeed(message)
        chatAdapter.addMessageIfNotExist(message, conversationData.conversationId)
    }

    /**
     * selectItem(-1) clears the row selection, and the edited message replaces the row at the
     * position saved when editing began.
     */
    override fun onMessageEditSuccess(message: ChatMessage) {
        clearMessage()
        presenter.removeNotSentMessageIfNeed(message)
        chatAdapter.selectItem(-1)
        chatAdapter.editMessage(message, editMessagePosition)
    }

    override fun onStart() {
        super.onStart()

        // Events are received only while the fragment is started; events posted while it is
        // stopped do not reach it.
        EventBus.getDefault().register(this)

        // adjustKeyboardUtil is created in onViewCreated, which runs before onStart, so it is
        // ready here.
        adjustKeyboardUtil.enable()
    }

    override fun onStop() {
        super.onStop()

        EventBus.getDefault().unregister(this)

        adjustKeyboardUtil.disable()
    }

    private fun clearMessage() {
        Timber.d("clearMessage")
        enableMessageEdit(true)
        bottomPicker.setSendButtonEnable(true)

        messageEdit.text.clear()
        messageEdit.requestFocus()

        editMessage = null
    }

    /**
     * The input is unlocked, and a retry copy of messageToSend, authored by the current account,
     * is added to the list. It is typed LOCATION when the failed message carried a location and
     * SIMPLE otherwise. The account must have been restored, since it is dereferenced with !!.
     */
    override fun onMessageSentError() {
        Timber.d("onMessageSentError")

        clearMessage()
        val message = messageToSend.createMessageToRetry(
                account!!.id,
                if (messageToSend.location == null) {
                    MessageType.SIMPLE
                } else {
                    MessageType.LOCATION
                }
                )
        chatAdapter.addMessageIfNotExist(message, conversationData.conversationId)
    }

    /**
     * An upload is the first half of sending an attachment: the uploaded file is put on the model,
     * turned into a ServerAttachment on messageToSend, and then sent.
     */
    override fun onUploadSuccess(uploadedFile: UploadedFileModel, attachmentModel: AttachmentModel) {
        Timber.d("onUploadSuccess $uploadedFile")
        attachmentModel.uploadedFile = uploadedFile
        attachUploadedFilesToModel(attachmentModel)
        editMessage = null
    }

    /**
     * Shows the error, removes the uploading mark for messageToSend's random id and re-enables the
     * send button; no message is sent.
     */
    override fun onUploadError(errorId: Int?, errorMsg: String?) {
        Timber.d("onUploadError $errorMsg")
        context!!.showErrorToast(errorId, errorMsg)
        chatAdapter.removeUploadingMessageId(messageToSend.randomId)
        bottomPicker.setSendButtonEnable(true)
        editMessage = null
    }

    /**
     * The list is reversed in place before the adapter takes it, so the caller's list is changed
     * too.
     */
    override fun addNotSentMessages(chatMessages: List<ChatMessage>) {
        Collections.reverse(chatMessages)
        chatAdapter.addNotSentMessages(chatMessages)
    }

    /**
     * Disabling also turns off focus and clicks, so no typing can reach the field while a send is
     * pending; the colour only shows that state.
     */
    private fun enableMessageEdit(isEnable: Boolean) {
        val editTextColor = if (isEnable) {
            resources.getColor(android.R.color.black)
        } else {
            resources.getColor(R.color.edit_text_color_disabled)
        }
        messageEdit.setTextColor(editTextColor)
        messageEdit.isClickable = isEnable
        messageEdit.isFocusable = isEnable
        messageEdit.isFocusableInTouchMode = isEnable
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Set before the unregister call below, so onMessageSentSuccess and
        // onConversationWithAdminReceived see the same visibility.
        isFragmentVisible = true

        if (conversationData.hasConversationId()) {
            presenter.unregisterChat(conversationData.conversationId)
        }
        setToolbarTitle(conversationData.title)

        // Resize mode keeps the input bar above the soft keyboard while the chat is shown.
        activity?.setInputAdjustResize()
    }

    internal abstract fun setToolbarTitle(title: String)

    /**
     * Leaving the screen registers the chat again, stops the refresh animation and audio playback,
     * and switches the window back to pan mode with the keyboard hidden.
     */
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        isFragmentVisible = false

        if (conversationData.hasConversationId()) {
            presenter.registerChat(conversationData.conversationId)
        }

        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
        chatAdapter.stopPlaying()

        activity?.hideKeyboard()
        activity?.setInputHiddenAdjustPan()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Picker requests return here, are forwarded to the picker, and the picker is then closed
        // whatever the result.
        bottomPicker.onActivityResult(this, requestCode, resultCode, data)
        bottomPicker.closePicker()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        bottomPicker.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * A null messageId asks for the newest page, and any other value asks for the page after that
     * message. The refresh spinner is stopped at once. Without a conversation id there is nothing
     * to load, so the placeholder text is shown and the initial message, if any, is sent.
     */
    private fun requestMessagesList(messageId: Int?, isPagination: Boolean) {
        Timber.d("requestMessagesList")
        refreshLayout.isRefreshing = false
        if (conversationData.hasConversationId()) {
            presenter.getConversationMessages(conversationData.conversationId, messageId, isPagination)
        } else {
            placeholder.showText()
            trySendInitialMessage()
        }
    }

    /**
     * A null conversation means none exists yet, so only the placeholder is shown. Otherwise the
     * id is stored, the chat is registered or unregistered for the current visibility, and the
     * first page is loaded; that load also sends any initial message.
     */
    override fun onConversationWithAdminReceived(conversation: ChatConversationModel?) {
        Timber.d("onConversationWithAdminReceived, conversations $conversation")
        hideLoading()

        if (conversation != null) {
            conversationData.conversationId = conversation.id
            if (isFragmentVisible) {
                presenter.unregisterChat(conversationData.conversationId)
            } else {
                presenter.registerChat(conversationData.conversationId)
            }
            requestMessagesList(null, false)
        } else {
            refreshLayout.isRefreshing = false
            placeholder.showText()
        }
    }

    override fun onConversationWithAdminReceivedError(errorId: Int?, errorMsg: String?) {
        hideLoading()
        placeholder.showText()
        context?.showErrorToast(errorId, errorMsg)
    }

    /**
     * Each page resets isLoading and becomes the new pagination state. Messages are consolidated,
     * their dates updated and added with the isPagination flag, and then attachments are filtered.
     * Seen requests and the unsent-message lookup run after every non-empty page.
     */
    override fun onMessagesReceived(paginationResponse: PaginationResponse<ChatMessage>, isPagination: Boolean) {
        Timber.d("onMessagesReceived")
        hideLoading()
        isLoading = false
        chatMessagePaginationResponse = paginationResponse

        var hasMessages = false
        val messages = paginationResponse.data
        // A null or empty page ends up in the branch below, which shows the placeholder text.
        if (messages != null && messages.isNotEmpty()) {
            hasMessages = true
            val consolidatedMessages = consolidateMessages(messages)
            with(chatAdapter) {
                updateDates(consolidatedMessages)
                addAll(consolidatedMessages, isPagination)
                filterMessageAttachments()
            }

            // Only a fresh load scrolls to the newest row, so loading an older page leaves the
            // scroll position alone.
            scrollToFirstItem(isPagination)

            trySendInitialMessage()

            presenter.sendSeenRequest(chatAdapter.listItems, conversationData)
            presenter.tryGetNotSentMessages(conversationData.conversationId)
        }

        if (!hasMessages) {
            placeholder.showText()
            trySendInitialMessage()
        }
    }

    private fun scrollToFirstItem(isPagination: Boolean) {
        if (!isPagination) {
            recycler.smoothScrollToPosition(FIRST_ITEM_POSITION)
        }
    }

    private fun trySendInitialMessage() {
        Timber.d("trySendInitialMessage")
        // The initial message is tried after each load, and when there is no conversation to load. It
        // is cleared after sending, so later pages and refreshes do not send it again.
        conversationData.initialMessage?.let {
            sendInitialMessage(it)
            conversationData.initialMessage = null
        }
    }

    /**
     * Clearing isLoading lets the next scroll to the top ask for the page again.
     */
    override fun onMessagesReceivedError(errorId: Int?, errorMsg: String?) {
        hideLoading()
        isLoading = false
        placeholder.showText()
        context?.showErrorToast(errorId, errorMsg)
    }

    /**
     * Checked in order: an existing id wins, then a pending user, then a pending admin. Data with
     * both an id and a pending user id, for example, yields a conversation message. Data matching
     * none of these throws IllegalStateException.
     */
    private fun createMessageToSend(messageText: String): ChatCreateMessage {
        return when {
            conversationData.hasConversationId() -> conversationMessage(conversationData.conversationId, messageText)
            conversationData.hasPendingUserId() -> initialWithClients(listOf(conversationData.pendingUserId), messageText)
            conversationData.isPendingUserAdmin() -> initialWithAdmin(messageText)
            else -> throw IllegalStateException("Incorrect ChatConversationData!")
        }
    }

    /**
     * An attachment carried by the initial message is wrapped into a one-element list on the new
     * message.
     */
    private fun sendInitialMessage(initialMessage: ChatInitialMessage) {
        Timber.d("sendInitialMessage $initialMessage")
        messageToSend = createMessageToSend(initialMessage.body)
        initialMessage.attachment?.let {
            messageToSend.attachments = arrayListOf(it)
        }
        sendMessage(messageToSend)
    }

    /**
     * Only reached from onSendMessageClicked while editMessage is set; the held message's body is
     * overwritten with the new text before it is sent.
     */
    private fun editMessage(messageText: String) {
        Timber.d("editMessage <$messageText>")
        editMessage?.body = messageText
        sendEditMessage(editMessage)
    }

    private fun sendEditMessage(chatMessage: ChatMessage?) {
        Timber.d("sendEditMessage")
        onMessageSending()
        presenter.requestEditMessage(chatMessage)
    }

    /**
     * Locks the input, then hands the message to the presenter; the outcome arrives through
     * onMessageSentSuccess or onMessageSentError.
     */
    private fun sendMessage(chatCreateMessage: ChatCreateMessage) {
        Timber.d("sendMessage")
        onMessageSending()
        presenter.requestSendMessage(chatCreateMessage)
    }

    /**
     * Builds exactly one ServerAttachment, replacing any attachments already on messageToSend.
     * When uploadedFile is null, the attachment carries only its type.
     */
    private fun attachUploadedFilesToModel(attachmentModel: AttachmentModel) {
        val attachments = ArrayList<ServerAttachment>()
        val uploadedFile = attachmentModel.uploadedFile
        val attachment = ServerAttachment()
        uploadedFile?.let {
            with(attachment) {
                fileName = it.fileName
                thumbnail = it.thumbnail
                displayName = it.displayName
            }
        }
        attachment.type = attachmentModel.type
        attachments.add(attachment)
        messageToSend.attachments = attachments

        chatAdapter.removeUploadingMessageId(messageToSend.randomId)
        sendMessage(messageToSend)
    }

    // Marks the conversation as seen when the user touches the screen and the last message is not seen yet
    private fun onUserInteraction() {
        if (chatAdapter.listItems.isExistMoreThenOneMessage()) {
            val lastMessage = chatAdapter.listItems.getLastMessage()
            if (lastMessage != null && lastMessage.status != MessageStatus.SEEN) {
                presenter.sendSeenRequest(chatAdapter.listItems, conversationData)
            }
        }
    }

    /**
     * Marks from other conversations are ignored. The hide action is handed to the shared executor
     * built with SHOW_IS_TYPING_DURATION.
     */
    private fun showIsTyping(isTyping: ChatIsTypingModel) {
        Timber.d("showIsTyping $isTyping")
        val conversationId = isTyping.conversationId
        if (conversationId == conversationData.conversationId) {
            isTypingView.visible()

            IS_TYPING_EXECUTOR.runPending {
                isTypingView.gone()
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenMapEvent(event: OpenMapEvent) {
        with(event.coordinates) {
            openMapApplication(DEFAULT_ZOOM_LEVEL, latitude, longitude)
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrawerOpenedReceived(event: DrawerOpenedEvent) {
        chatAdapter.stopPlaying()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageReceived(event: ChatMessageReceivedEvent) {
        val chatMessage = event.chatMessage
        chatAdapter.addMessageIfNotExist(chatMessage, conversationData.conversationId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatIsTypingReceived(event: ChatIsTypingEvent) {
        showIsTyping(event.isTypingModel)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageSeenReceived(event: ChatMessageSeenEvent) {
        val chatMessageSeenModel = event.seenModel
        chatAdapter.markSeenMessages(chatMessageSeenModel, conversationData.conversationId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatRetryMessegeReceived(event: ChatRetryMessageEvent) {
        val retryMessage = event.retryMessage
        presenter.saveRetryMessage(retryMessage)
    }

    /**
     * Clears isLoading so that a page request that never returned cannot block paging, then
     * reloads the newest page.
     */
    override fun onRefresh() {
        Timber.d("onRefresh")
        isLoading = false
        requestMessagesList(null, false)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Hides the hosting activity's menu group on this screen; this runs only because
        // setHasOptionsMenu was called in onCreate.
        menu.setGroupVisible(R.id.group_menu_activity, false)
    }

    /**
     * The failed ChatMessage is rebuilt into a create request and stored in messageToSend, so a
     * second failure builds its retry copy from it again.
     */
    override fun onRetryClicked(message: ChatMessage) {
        Timber.d("onRetryClicked $message")
        messageToSend = message.fromChatMessage()
        sendMessage(messageToSend)
    }

    override fun removeMessage(message: ChatMessage, adapterPosition: Int) {
        // The presenter deletes the message, and on success onDeleteMessageSuccess removes the row
        // at the same adapter position.
        presenter.removeMessage(message, adapterPosition)
    }

    /**
     * Puts the fragment into edit mode: the next send goes through the edit path, and the input is
     * filled with the current body.
     */
    override fun editMessage(message: ChatMessage, adapterPosition: Int) {
        editMessage = message
        editMessagePosition = adapterPosition
        messageEdit.setText(message.body)
    }

    override fun selectMessage(adapterPosition: Int) {
        chatAdapter.selectItem(adapterPosition)
    }

    override fun onDeleteMessageFail(errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun onDeleteMessageSuccess(adapterPosition: Int) {
        chatAdapter.removeMessage(adapterPosition)
    }

    /**
     * Hides the typing mark at once, without waiting for the executor, and sends a seen request
     * for the loaded messages.
     */
    override fun updateIsTyping() {
        isTypingView.visibility = View.GONE
        presenter.sendSeenRequest(chatAdapter.listItems, conversationData)
    }

    override fun onAddAttachmentsClicked(isPickerOpened: Boolean) {
        if (isPickerOpened) {
            bottomPicker.closePicker()
        } else {
            bottomPicker.openPicker()
        }
    }

    override fun onSendMessageClicked(message: String) {
        Timber.d("sendMessageClicked")
        // Only a zero-length string is refused with an info toast; text made of spaces alone is
        // not empty and is sent.
        if (message.isEmpty()) {
            context!!.showToast(R.string.PLEASE_TYPE_A_MESSAGE, ToastType.INFO)
        } else {
            if (editMessage != null) {
                editMessage(message)
            } else {
                messageToSend = createMessageToSend(message)
                sendMessage(messageToSend)
            }
        }
    }

    /**
     * The preview model is built only to register its random id as uploading; nothing is sent
     * until onUploadSuccess attaches the file to messageToSend.
     */
    override fun onUriReceived(resourceUri: Uri, attachmentType: ServerAttachmentType) {
        Timber.d("onUriReceived")
        val attachmentModel = AttachmentModel(resourceUri, attachmentType)
        messageToSend = createMessageToSend("")
        val messageModel = getMessageForPreview(messageToSend,
                attachmentModel = attachmentModel,
                messageType = MessageType.SIMPLE,
                location = null,
                userId = account!!.id
        )
        chatAdapter.addUploadingMessageId(messageModel.randomId)
        presenter.upload(attachmentModel)
    }

    /**
     * A location needs no upload, so its preview row is added right away and the message goes to
     * the presenter directly. This skips onMessageSending, so the input stays enabled while it is
     * sent.
     */
    override fun onLocationReceived(receivedLocation: Location) {
        Timber.d("onLocationReceived")
        messageToSend = createMessageToSend("")
        messageToSend.location = receivedLocation
        messageToSend.attachments = ArrayList()
        val messageModel = getMessageForPreview(messageToSend,
                attachmentModel = null,
                messageType = MessageType.LOCATION,
                location = receivedLocation,
                userId = account!!.id
        )
        chatAdapter.add(messageModel)
        presenter.requestSendMessage(messageToSend)
    }
}
