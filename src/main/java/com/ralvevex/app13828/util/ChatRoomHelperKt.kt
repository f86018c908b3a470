/*
 * Helpers for a chat room list that mixes messages with date headers. Items of type 1 are treated
 * as ChatMessage. consolidateMessages groups messages by day and puts the newest day first, with
 * each day's messages followed by its DateItem. addNewDateMessageGroup keeps that shape when
 * prepending, and getLastMessage reads the first message from the front. getMessageBackgroundType
 * picks a bubble shape from the neighbouring items' owner ids. The setup functions then apply the
 * matching drawable or corner radii taken from the menu controller's main template. The extension
 * forms only forward to the top-level functions.
 */
package com.ralvevex.app13828.util

import android.view.View
import androidx.cardview.widget.CardView
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.chat.room.BackgroundType
import com.ralvevex.app13828.model.Location
import com.ralvevex.app13828.model.chat.DateItem
import com.ralvevex.app13828.model.chat.ListItem
import com.ralvevex.app13828.model.chat.MemberType
import com.ralvevex.app13828.model.chat.MessageStatus
import com.ralvevex.app13828.model.chat.MessageType
import com.ralvevex.app13828.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13828.model.chat.chatmember.ChatMember
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13828.util.extension.isEmptyOrNullCollection
import com.joooonho.SelectableRoundedImageView
import java.util.ArrayList
import java.util.Date
import java.util.TreeMap

/**
 * isExistMoreThenOneMessage needs more than two items. A single message plus its date header is
 * exactly two items, so that case gives false.
 */
private const val MIN_SIZE_OF_ITEMS_LIST = 2

/**
 * For example, Monday messages a, b and Tuesday message c give [c, Tuesday header, a, b, Monday
 * header]. Within a day the input order is kept.
 */
fun consolidateMessages(messages: List<ChatMessage>): List<ListItem> {
    val groupedMessages = ArrayList<ListItem>()
    val mapItems = groupDataIntoHashMap(messages)
    val sortedDates = ArrayList(mapItems.keys)
    // The TreeMap keys are ascending, so walking the indices backwards emits the latest date
    // first.
    for (index in sortedDates.indices.reversed()) {
        val date = sortedDates[index]
        val dateListItem = DateItem()
        dateListItem.date = date
        val listItems = mapItems[date]!!
        groupedMessages.addAll(listItems)
        groupedMessages.add(dateListItem)
    }

    return groupedMessages
}

/**
 * Days are compared through getDate values. lastMessage is nullable in the signature but must be
 * non-null, since the !! throws otherwise.
 */
fun isMessageFromNewDate(newChatMessage: ChatMessage, lastMessage: ChatMessage?): Boolean {
    val newDate = getDate(newChatMessage.createdOn)
    return newDate != getDate(lastMessage!!.createdOn)
}

fun getLastMessage(listItems: List<ListItem>): ChatMessage? {
    // Returns the first message in list order, skipping date items; returns null when the list
    // holds no messages.
    val lastMessage = listItems.firstOrNull { listItem -> listItem.type == 1 }
    return lastMessage as ChatMessage?
}

fun isExistMoreThenOneMessage(listItems: List<ListItem>): Boolean {
    return !listItems.isEmptyOrNullCollection() && listItems.size > MIN_SIZE_OF_ITEMS_LIST
}

/**
 * Builds a local copy of an outgoing message for immediate display. It is stamped with the current
 * time, marked as mine and NOT_SENT, and owned by a CLIENT member. The conversationId must already
 * be set, because the !! throws otherwise.
 */
fun getMessageForPreview(chatCreateMessage: ChatCreateMessage,
                         attachmentModel: AttachmentModel?,
                         messageType: MessageType,
                         location: Location?,
                         userId: Int) : ChatMessage {
    val member = ChatMember(userId, MemberType.CLIENT)
    return with(chatCreateMessage) {
        ChatMessage(createdOn = System.currentTimeMillis(),
                    isMine = true,
                    status = MessageStatus.NOT_SENT,
                    owner = member,
                    messageType = messageType,
                    conversationId = conversationId!!,
                    randomId = randomId,
                    body = body,
                    location = location,
                    members = members,
                    attachmentModel = attachmentModel)
    }
}

/**
 * SINGLE passes the radius for all four corner arguments. The other shapes zero one or two of the
 * arguments, at mirrored positions for mine and other messages.
 */
fun setupImageMsgBackground(menuController: MenuController,
                       imageView: SelectableRoundedImageView,
                       messageBackgroundType: BackgroundType,
                       isMineMsg: Boolean) {
    val radius = menuController.mainTemplate.getChatRoomImgCornerRadiusDp(menuController.activity)

    when (messageBackgroundType) {
        BackgroundType.SINGLE -> imageView.setCornerRadiiDP(radius, radius, radius, radius)
        BackgroundType.TOP -> {
            if (isMineMsg) imageView.setCornerRadiiDP(radius, 0f, radius, radius)
            else imageView.setCornerRadiiDP(0f, radius, radius, radius)
        }
        BackgroundType.BOTTOM -> {
            if (isMineMsg) imageView.setCornerRadiiDP(radius, radius, radius, 0f)
            else imageView.setCornerRadiiDP(radius, radius, 0f, radius)
        }
        BackgroundType.MIDDLE -> {
            if (isMineMsg) imageView.setCornerRadiiDP(radius, 0f, radius, 0f)
            else imageView.setCornerRadiiDP(0f, radius, 0f, radius)
        }
    }
}

fun setupMessageBackground(menuController: MenuController,
                           backgroundType: BackgroundType,
                           messageView: View,
                           isMineMsg: Boolean) {
    setupMessageBackground(menuController, backgroundType, messageView, null, isMineMsg)
}

/**
 * SINGLE and TOP always show the user logo. MIDDLE and BOTTOM leave its visibility to the
 * template. userLogo may be null; the shorter overload passes null, and then only the background
 * changes.
 */
fun setupMessageBackground(menuController: MenuController,
                           backgroundType: BackgroundType,
                           messageView: View,
                           userLogo: CardView?,
                           isMineMsg: Boolean) {
    val mainTemplate = menuController.mainTemplate
    when (backgroundType) {
        BackgroundType.SINGLE -> {
            messageView.setBackgroundResource(if (isMineMsg) mainTemplate.chatRoomMineSingleBgDrawable else
                mainTemplate.chatRoomOtherSingleBgDrawable)
            userLogo?.visibility = View.VISIBLE
        }

        BackgroundType.TOP -> {
            messageView.setBackgroundResource(if (isMineMsg) mainTemplate.chatRoomMineTopBgDrawable else
                mainTemplate.chatRoomOtherTopBgDrawable)
            userLogo?.visibility = View.VISIBLE
        }

        BackgroundType.MIDDLE -> {
            messageView.setBackgroundResource(if (isMineMsg) mainTemplate.chatRoomMineMiddleBgDrawable else
                mainTemplate.chatRoomOtherMiddleBgDrawable)
            mainTemplate.setUserPhotoVisibility(isMineMsg, userLogo)
        }

        BackgroundType.BOTTOM -> {
            messageView.setBackgroundResource(if (isMineMsg) mainTemplate.chatRoomMineBottomBgDrawable else
                mainTemplate.chatRoomOtherBottomBgDrawable)
            mainTemplate.setUserPhotoVisibility(isMineMsg, userLogo)
        }
    }
}

/**
 * The item at position must be a ChatMessage, because the cast throws otherwise. Out-of-range
 * neighbours come back as null. A neighbour only counts as the same sender when it is a message
 * with the same owner id, so date headers break a run. As a result, the first item gives TOP or
 * SINGLE. In the middle, both neighbours matching gives MIDDLE, only the previous gives BOTTOM,
 * only the next gives TOP, and neither gives SINGLE.
 */
fun getMessageBackgroundType(listItems: List<ListItem>, position: Int): BackgroundType {
    val previousListItem = listItems.getOrNull(position - 1)
    val nextListItem = listItems.getOrNull(position + 1)
    val userId = (listItems[position] as ChatMessage).owner.id
    if (previousListItem == null) {
        if (nextListItem == null) return BackgroundType.SINGLE
        return if (nextListItem.type == 1 && ((nextListItem) as ChatMessage).owner.id == userId)
            BackgroundType.TOP else
            BackgroundType.SINGLE
    } else {
        // With a previous item but no next one, TOP is returned without comparing owners.
        if (nextListItem == null) return BackgroundType.TOP

        val isPreviousMessageHaveSameUser = previousListItem.type == 1 && ((previousListItem) as ChatMessage).owner.id == userId
        val isNextMessageHaveSameUser = nextListItem.type == 1 && ((nextListItem) as ChatMessage).owner.id == userId

        if (!isPreviousMessageHaveSameUser && !isNextMessageHaveSameUser) return BackgroundType.SINGLE
        if (isPreviousMessageHaveSameUser && isNextMessageHaveSameUser) return BackgroundType.MIDDLE
        if (isPreviousMessageHaveSameUser) return BackgroundType.BOTTOM
    }
    // Reached only from the middle case where just the next item has the same owner.
    return BackgroundType.TOP
}

/**
 * The two inserts at index 0 leave [message, header, ...], the same per-day order that
 * consolidateMessages produces.
 */
fun addNewDateMessageGroup(message: ChatMessage, listItems: MutableList<ListItem>) {
    val dateListItem = DateItem()
    dateListItem.date = getDate(message.createdOn)
    listItems.add(0, dateListItem)
    listItems.add(0, message)
}

/**
 * Messages whose createdOn maps to an equal getDate value share one list. The TreeMap keeps those
 * date keys in ascending order.
 */
private fun groupDataIntoHashMap(chatMessages: List<ChatMessage>): TreeMap<Date, MutableList<ChatMessage>> {
    val groupedHashMap = TreeMap<Date, MutableList<ChatMessage>>()
    for (chatMessage in chatMessages) {
        val date = getDate(chatMessage.createdOn)
        if (groupedHashMap.containsKey(date)) {
            groupedHashMap[date]?.add(chatMessage)
        } else {
            val list = ArrayList<ChatMessage>()
            list.add(chatMessage)
            groupedHashMap[date] = list
        }
    }

    return groupedHashMap
}

/**
 * The extension and the top-level function would compile to the same static JVM signature in this
 * file class, so the JvmName keeps them apart.
 */
@JvmName("getLastMessageOf")
fun List<ListItem>.getLastMessage(): ChatMessage? = getLastMessage(this)

@JvmName("isExistMoreThenOneMessageOf")
fun List<ListItem>.isExistMoreThenOneMessage(): Boolean = isExistMoreThenOneMessage(this)

@JvmName("setupImageMsgBackgroundOf")
fun MenuController.setupImageMsgBackground(imageView: SelectableRoundedImageView, messageBackgroundType: BackgroundType, isMineMsg: Boolean) =
    setupImageMsgBackground(this, imageView, messageBackgroundType, isMineMsg)

@JvmName("setupMessageBackgroundOf")
fun MenuController.setupMessageBackground(backgroundType: BackgroundType, messageView: View, isMineMsg: Boolean) =
    setupMessageBackground(this, backgroundType, messageView, isMineMsg)

/**
 * This shares its JVM name with the overload above, which is allowed because the parameter lists
 * differ.
 */
@JvmName("setupMessageBackgroundOf")
fun MenuController.setupMessageBackground(backgroundType: BackgroundType, messageView: View, userLogo: CardView?, isMineMsg: Boolean) =
    setupMessageBackground(this, backgroundType, messageView, userLogo, isMineMsg)
