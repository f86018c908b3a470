/*
 * Keeps one SignalR hub connection to the chat server in a started service and turns the hub's
 * incoming calls into EventBus events. The companion functions send ACTION_TRY_CONNECT or
 * ACTION_DISCONNECT intents, and onStartCommand either rebuilds the connection through
 * startSignalR or drops it and stops the service. startSignalR reads the access token from the
 * injected AccountManager, so onCreate's injection has to run first. It attaches three handlers to
 * the hub proxy before starting the connection. Chat messages are checked against
 * receivedMessagesPool, a set of ids shared with the message handler, so each id is posted as an
 * event and a notification only once while the service lives.
 */
package com.ralvevex.app13828.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.ralvevex.app13828.Configuration
import com.ralvevex.app13828.MainApplication
import com.ralvevex.app13828.component.AccountManager
import com.ralvevex.app13828.component.notification.NotificationHandler
import com.ralvevex.app13828.model.chat.ChatIsTypingModel
import com.ralvevex.app13828.model.chat.ChatSeenModel
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.model.eventbus.chat.ChatIsTypingEvent
import com.ralvevex.app13828.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13828.model.eventbus.chat.ChatMessageSeenEvent
import java.util.HashSet
import javax.inject.Inject
import microsoft.aspnet.signalr.client.ConnectionState
import microsoft.aspnet.signalr.client.LogLevel
import microsoft.aspnet.signalr.client.Logger
import microsoft.aspnet.signalr.client.Platform
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent
import microsoft.aspnet.signalr.client.hubs.HubConnection
import microsoft.aspnet.signalr.client.hubs.HubProxy
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1
import microsoft.aspnet.signalr.client.transport.AutomaticTransport
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class ChatService : Service() {

    @Inject
    @JvmField
    var mNotificationHandler: NotificationHandler? = null

    @Inject
    @JvmField
    var mAccountManager: AccountManager? = null

    /**
     * Null while there is no connection; every connect attempt replaces it with a new instance.
     */
    private var hubConnection: HubConnection? = null
    private var hubProxy: HubProxy? = null

    /**
     * The same set is handed to each new ChatMessageHandler, so ids seen before a reconnect are
     * still skipped after it.
     */
    private val receivedMessagesPool = HashSet<Int>()

    /**
     * Fills both injected fields, which the connection code and ChatMessageHandler dereference
     * with !!; if the application is not a MainApplication they stay null.
     */
    override fun onCreate() {
        super.onCreate()
        (application as? MainApplication)?.injector?.inject(this)
    }

    /**
     * Binding is not supported, so callers reach the service only through the startService intents
     * built in the companion object.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("onStartCommand, intent $intent")

        // A null intent or any other action changes nothing; the base class result is still
        // returned.
        when (intent?.action) {
            ACTION_TRY_CONNECT -> {
                Timber.d("onStartCommand, ACTION_TRY_CONNECT")
                // A Connected connection is kept as is; any other existing one is disconnected and
                // dropped before startSignalR builds a new one.
                if (hubConnection?.state != ConnectionState.Connected) {
                    hubConnection?.disconnect()
                    hubConnection = null
                    startSignalR()
                }
            }
            ACTION_DISCONNECT -> {
                Timber.d("onStartCommand, ACTION_DISCONNECT")
                // Drops the connection before stopSelf, so no hub handlers keep running for a
                // stopping service.
                hubConnection?.disconnect()
                hubConnection = null
                stopSelf()
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    private fun startSignalR() {
        Platform.loadPlatformComponent(AndroidPlatformComponent())
        try {
            println(Configuration.SERVER_CHAT_URL)
            val host = Configuration.SERVER_CHAT_URL
            // The access token is passed as a query parameter on the hub connection URL.
            val queryString = "bearer_token=" + mAccountManager!!.restoreAccessToken()
            val logger = SignalRLogger()
            // If construction throws, hubConnection stays null, because both callers cleared it
            // first, and the block below is skipped.
            hubConnection = HubConnection(host, queryString, true, logger)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        hubConnection?.let {
            it.credentials = NoOpCredentials
            // The proxy is created before start so the handlers can be attached to it once.
            hubProxy = it.createHubProxy(SERVER_HUB_CHAT)
            hubProxy?.apply {
                // Passing the service's set lets duplicate checks survive across handler
                // instances.
                on(METHOD_ADD_MESSAGE, ChatMessageHandler(mNotificationHandler, receivedMessagesPool), ChatMessage::class.java)
                on(METHOD_IS_TYPING, ChatIsTypingHandler(), ChatIsTypingModel::class.java)
                on(METHOD_SEEN, ChatMessageSeenHandler(), ChatSeenModel::class.java)
            }
            val clientTransport = AutomaticTransport(it.logger)

            // State changes are only logged; a dropped connection is not rebuilt here and needs
            // another tryConnect.
            it.stateChanged { _, newState ->
                Timber.d("State changed: ${newState.name}")
                // Handlers are attached once when the connection is created, not on each
                // Connected state.
            }
            // Called last, so the three handlers are already on the proxy when hub calls start to
            // arrive.
            it.start(clientTransport)
        }
    }

    // Discards the SignalR client's log output.
    private class SignalRLogger : Logger {

        override fun log(message: String, level: LogLevel) {
        }
    }

    /**
     * Posts each message once per id. For example, if id 7 arrives twice, the first call records 7
     * and posts the event and the notification, and the second call does nothing. A null payload
     * is ignored.
     */
    private class ChatMessageHandler(
        private val mNotificationHandler: NotificationHandler?,
        private val mReceivedMessagesPool: MutableSet<Int>
    ) : SubscriptionHandler1<ChatMessage> {

        override fun run(message: ChatMessage?) {
            Timber.d("Receiving: $message")
            if (message != null && !mReceivedMessagesPool.contains(message.id)) {
                mReceivedMessagesPool.add(message.id)
                EventBus.getDefault().post(ChatMessageReceivedEvent(message))
                mNotificationHandler!!.postChatMessage(message)
            }
        }
    }

    /**
     * Forwards non-null typing payloads to the EventBus unchanged.
     */
    private class ChatIsTypingHandler : SubscriptionHandler1<ChatIsTypingModel> {

        override fun run(isTyping: ChatIsTypingModel?) {
            Timber.d("Receiving: $isTyping")
            if (isTyping != null) {
                EventBus.getDefault().post(ChatIsTypingEvent(isTyping))
            }
        }
    }

    /**
     * Forwards non-null seen payloads to the EventBus unchanged.
     */
    private class ChatMessageSeenHandler : SubscriptionHandler1<ChatSeenModel> {

        override fun run(seen: ChatSeenModel?) {
            Timber.d("Receiving: $seen")
            if (seen != null) {
                EventBus.getDefault().post(ChatMessageSeenEvent(seen))
            }
        }
    }

    companion object {

        private const val SERVER_HUB_CHAT = "ChatHub"
        private const val METHOD_ADD_MESSAGE = "addMessage"
        private const val METHOD_IS_TYPING = "IsTyping"
        private const val METHOD_SEEN= "Seen"
        /**
         * The action names are private, so only tryConnect and disconnect build intents that
         * onStartCommand acts on.
         */
        private const val ACTION_TRY_CONNECT = "ACTION_TRY_CONNECT"
        private const val ACTION_DISCONNECT = "ACTION_DISCONNECT"

        /**
         * Starts the service if needed; an already Connected connection is left as it is.
         */
        fun tryConnect(context: Context) {
            val intent = Intent(context, ChatService::class.java)
            intent.action = ACTION_TRY_CONNECT

            context.startService(intent)

        }

        fun disconnect(context: Context) {
            val intent = Intent(context, ChatService::class.java)
            intent.action = ACTION_DISCONNECT

            context.startService(intent)
        }
    }
}
