/*
 * Turns incoming push payloads into system notifications. Both post overloads read a numeric type.
 * The chat-message type is parsed from JSON and goes through postChatMessage, which bumps the
 * unread counter and applies the exclusion and account-setting checks before show(message); every
 * other type goes straight to show with the alert text. The instance keeps in-memory state across
 * calls: the excluded chat ids and the ids of chat messages already shown. Both show paths create
 * the channel before notify and attach a PendingIntent that opens MenuActivity.
 */
package com.ralvevex.app13828.component.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuActivity
import com.ralvevex.app13828.component.AccountManager
import com.ralvevex.app13828.component.AppConfigStorage
import com.ralvevex.app13828.component.MenuConfigStorage
import com.ralvevex.app13828.component.stat.UnreadMessagesConfig
import com.ralvevex.app13828.model.chat.chatmember.getFullName
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.util.imageUrl
import com.google.gson.Gson
import com.squareup.picasso.Picasso

import java.io.IOException

import timber.log.Timber

/**
 * The two sets below live only in this instance, so a new handler starts with no excluded chats
 * and no remembered message ids.
 */
class NotificationHandler(
        private val context: Context,
        private val accountManager: AccountManager,
        private val menuConfigStorage: MenuConfigStorage,
        private val appConfigStorage: AppConfigStorage,
        private val gson: Gson,
        private val unreadMessagesConfig: UnreadMessagesConfig) {

    private val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    private val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // Large icon: brand-colored circle (square before Lollipop) with the scaled app logo centered on it.
    private val geekAppsLogo: Bitmap by lazy {
        // Built once, on first use by a GEEK_TRACKER_MESSAGE post, so the brand color read here
        // stays fixed for this instance even if the menu config changes later.
        val height = context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)
        val width = context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)
        val largeIcon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(largeIcon)

        val cx = width / 2
        val cy = height / 2
        // Half the shorter side, so the circle fits: 64x64 gives cx = cy = 32 and radius 32.
        val radius = if (cx > cy) {
            cy
        } else {
            cx
        }

        val shapePaint = Paint()
        shapePaint.color = provideBrandColor()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawCircle(cx.toFloat(), cy.toFloat(), radius.toFloat(), shapePaint)
        } else {
            canvas.drawRect(0F, 0F, width.toFloat(), height.toFloat(), shapePaint)
        }

        var logoBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_notification)
        // Scaled to 65% per side with filtering off: 64 * 0.65 = 41.6 truncates to 41.
        logoBitmap = Bitmap.createScaledBitmap(logoBitmap, (width * 0.65).toInt(), (height * 0.65).toInt(), false)

        // Integer division centers the logo: (64 - 41) / 2 = 11 px from the left and the top.
        val left = ((canvas.width - logoBitmap.width) / 2).toFloat()
        val top = ((canvas.height - logoBitmap.height) / 2).toFloat()
        canvas.drawBitmap(logoBitmap, left, top, null)

        largeIcon
    }

    /**
     * unregisterChat adds ids and registerChat removes them. Messages from these chats still raise
     * the unread counter but show no notification.
     */
    private val excludedChatIds = HashSet<String>()
    /**
     * Never cleared, so it grows with each distinct chat message shown.
     */
    private val receivedMessageIds = HashSet<Int>()

    private val kramerLargeIcon: Bitmap
        get() {
            // Decodes and scales on every access, unlike the lazy logo, and stretches the image to
            // exactly the large-icon size.
            val height = context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)
            val width = context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)
            val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_kramer_notification_large)
            return Bitmap.createScaledBitmap(bitmap, width, height, true)
        }

    fun post(data: Map<String, String>?) {
        // A null or empty map is ignored.
        if (data.isNullOrEmpty()) {
            return
        }
        // The type must be a decimal integer. An absent key gives "", and toInt then throws
        // NumberFormatException to the caller.
        val notificationId = data[TYPE_EXTRA].orEmpty().toInt()
        // Any type other than NEW_CHAT_MESSAGE is a plain alert, and its type doubles as the
        // notification id.
        if (notificationId != NotificationIds.NEW_CHAT_MESSAGE) {
            val message = data[DATA_EXTRA]
            val id = data[ID_EXTRA]
            Timber.d("post notificationId=$notificationId, data=$message, id=$id")

            show(notificationId, message, id)
        } else {
            // Missing or malformed JSON yields null, and the message is dropped.
            val chatMessage = parseJsonField(data[CHAT_MESSAGE_EXTRA], ChatMessage::class.java)
            chatMessage?.let { postChatMessage(it) }
        }
    }

    fun post(bundle: Bundle?) {
        Timber.d("post $bundle")
        bundle ?: return
        // Unlike the map overload, an empty bundle is not skipped, so its missing type reaches
        // toInt the same way.
        val notificationId = bundle.getString(TYPE_EXTRA).orEmpty().toInt()
        if (notificationId != NotificationIds.NEW_CHAT_MESSAGE) {
            val message = bundle.getString(DATA_EXTRA)
            val id = bundle.getString(ID_EXTRA)
            Timber.d("post notificationId=$notificationId, data=$message, id=$id")

            show(notificationId, message, id)
        } else {
            val chatMessage = parseJsonField(bundle.getString(CHAT_MESSAGE_EXTRA), ChatMessage::class.java)
            chatMessage?.let { postChatMessage(it) }
        }
    }

    private fun show(notificationId: Int, data: String?, id: String?) {
        // From API 26, notify needs an existing channel. Creating it again with the same id does
        // not reset it, so this runs on every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            @Suppress("DEPRECATION")
            val channel = NotificationChannel(CHANNEL, CHAT, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }
        // Starting from createBasicNotification gives GEEK_TRACKER_MESSAGE the brand logo as its
        // large icon.
        val builder = createBasicNotification(notificationId)
                .setContentTitle(context.getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_notification_bell)
                .setStyle(NotificationCompat.BigTextStyle().bigText(data))
                .setContentText(data)
                .setLights(provideBrandColor(), LIGHTS_ON_MS, LIGHTS_OFF_MS)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setChannelId(CHANNEL)
                .setContentIntent(pushNotificationContentPendingIntent(notificationId, data, id))
        // Applied after the base builder, so here the large icon replaces the brand logo too.
        if (appConfigStorage.isKramerApp()) {
            builder.setSmallIcon(R.drawable.ic_kramer_notification_small)
                    .setLargeIcon(kramerLargeIcon)
        }
        // Type 4 and type 5 notifications coexist, while two type 4 posts share one slot and the
        // later one replaces the earlier.
        notificationManager.notify(notificationId, builder.build())
    }

    private fun <T> parseJsonField(json: String?, classOfType: Class<T>): T? {
        try {
            // Gson returns null for null input. Any parse exception is logged and also mapped to
            // null.
            return gson.fromJson(json, classOfType)
        } catch (e: Exception) {
            Timber.w(e)
        }

        return null
    }

    fun postChatMessage(message: ChatMessage) {
        val conversationId = message.conversationId
        // The counter rises for every chat message that has a conversation id, including own
        // messages and excluded chats, before any display check.
        if (conversationId != null) {
            unreadMessagesConfig.increaseCounter(conversationId)
        }
        if (!message.isOwn && !excludedChatIds.contains(message.conversationId)) {
            // A missing account or missing settings counts as notifications disabled.
            val enabled = accountManager.restoreAccount()?.accountSettings?.showNotifications ?: false
            if (enabled) {
                show(message)
            }
        }
    }

    private fun createBasicNotification(notificationId: Int): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(context)
        // Only this type gets the generated logo. Other types have no large icon unless a later
        // step sets one.
        if (notificationId == NotificationIds.GEEK_TRACKER_MESSAGE) {
            builder.setLargeIcon(geekAppsLogo)
        }

        return builder
    }

    /**
     * Ids are remembered for the handler's lifetime and are recorded before the avatar load. A
     * message whose image load throws IOException is shown without the avatar.
     */
    private fun show(message: ChatMessage) {
        Timber.d("show(message = [$message])")
        if (receivedMessageIds.contains(message.id)) {
            Timber.d("message has already been shown")
            return
        }

        receivedMessageIds.add(message.id)

        val owner = message.owner

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            @Suppress("DEPRECATION")
            val channel = NotificationChannel(CHANNEL, CHAT, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }

        // Built directly, not through createBasicNotification, so chat notifications never get the
        // brand logo.
        val builder = NotificationCompat.Builder(context)
                .setContentTitle(owner.getFullName())
                .setSmallIcon(R.drawable.ic_message)
                .setLights(provideBrandColor(), LIGHTS_ON_MS, LIGHTS_OFF_MS)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message.body))
                .setContentText(message.body)
                .setAutoCancel(true)
                .setChannelId(CHANNEL)
                .setContentIntent(chatNotificationContentPendingIntent(message))
                .setSound(defaultSoundUri)
        try {
            // Picasso's get() loads synchronously and throws if called on the main thread, so this
            // path must run in the background. Only IOException is caught here.
            builder.setLargeIcon(Picasso.get().load(imageUrl(owner.imageName)).get())
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Every chat message uses the fixed id 100, so each new one replaces the previous chat
        // notification instead of stacking.
        notificationManager.notify(CHAT_NOTIFICATION_ID, builder.build())
    }

    fun registerChat(chatId: String) {
        // Both calls are idempotent, because the set ignores duplicate adds and missing removes.
        excludedChatIds.remove(chatId)
    }

    fun unregisterChat(chatId: String) {
        excludedChatIds.add(chatId)
    }

    private fun pushNotificationContentPendingIntent(notificationId: Int, data: String?, id: String?): PendingIntent {
        val intent = Intent(context, MenuActivity::class.java)
        intent.putExtras(MenuActivity.createNotificationExtras(notificationId, data, id))
        // CLEAR_TOP reuses an existing MenuActivity and drops the activities above it. ONE_SHOT
        // lets the intent fire once, and UPDATE_CURRENT puts the newest extras into the
        // PendingIntent for that type.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The type is the request code: intents differing only in extras would share one PendingIntent.
        @Suppress("DEPRECATION")
        return PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun chatNotificationContentPendingIntent(chatMessage: ChatMessage): PendingIntent {
        val intent = Intent(context, MenuActivity::class.java)
        // The action marks the launch as a chat-notification open, with the whole message attached
        // as an extra.
        intent.action = NotificationIntentConstants.ACTION_CHAT_NOTIFICATION_OPENED
        intent.putExtra(NotificationIntentConstants.CHAT_MESSAGE_EXTRA, chatMessage)

        // Request code 0 with CANCEL_CURRENT cancels the previous chat PendingIntent each time,
        // which matches the single chat slot.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    /**
     * Read fresh on every call, except inside the lazy logo, which keeps its first value.
     */
    private fun provideBrandColor(): Int {
        Timber.d("provideBrandColor")
        return menuConfigStorage.menuConfig.parsedColor()
    }

    companion object {
        /**
         * Both show paths share this one high-importance channel, so all these notifications
         * follow the same user channel settings.
         */
        private const val CHANNEL = "channel"
        private const val CHAT = "Chat"
        private const val CHAT_NOTIFICATION_ID = 100

        /**
         * Keys of the push payload map or bundle. The value under "alert" becomes the notification
         * text.
         */
        private const val TYPE_EXTRA = "type"
        private const val DATA_EXTRA = "alert"
        private const val ID_EXTRA = "id"
        private const val CHAT_MESSAGE_EXTRA = "chatMessage"

        /**
         * The LED blinks in the brand color for 100 ms on and 3000 ms off.
         */
        private const val LIGHTS_ON_MS = 100
        private const val LIGHTS_OFF_MS = 3000
    }
}
