/*
 * Derives display data from a FeedModel: first-attachment fields, owner info with fallbacks, text
 * chosen by feed kind and an integer layout type. type() checks its conditions in a fixed order
 * and returns one of the TYPE_ constants, with RemoteFeedViewType codes picking out the special
 * post kinds.
 */
package com.ralvevex.app13828.util.extension.model.feed

import com.ralvevex.app13828.model.account.OwnerType
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.model.file.ServerAttachmentType
import com.ralvevex.app13828.model.file.mediasize.MediaSize
import com.ralvevex.app13828.model.serverattachment.ServerAttachment
import com.ralvevex.app13828.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13828.util.extension.notNullNorEmpty
import com.ralvevex.app13828.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13828.util.extension.model.feed.RemoteFeedViewType.BOOKING
import com.ralvevex.app13828.util.extension.model.feed.RemoteFeedViewType.COMMON
import com.ralvevex.app13828.util.extension.model.feed.RemoteFeedViewType.COUPON
import com.ralvevex.app13828.util.extension.model.feed.RemoteFeedViewType.EVENT
import com.ralvevex.app13828.util.extension.model.feed.RemoteFeedViewType.PRODUCT

/**
 * Layout type codes returned by type(); each value is distinct.
 */
const val TYPE_TEXT_ONLY = 0
const val TYPE_IMAGE = 1
const val TYPE_VIDEO = 2
const val TYPE_MULTIPLE = 3
const val TYPE_PRODUCT_IMAGE = 4
const val TYPE_PRODUCT_VIDEO = 5
const val TYPE_POST_UNAVAILABLE = 6
const val TYPE_YOUTUBE = 7
const val TYPE_BOOKING = 8
const val TYPE_EVENT = 9
const val TYPE_COUPON = 10
const val TYPE_YOUKU = 11

fun FeedModel.isSingleVideo(): Boolean {
    // The !! throws if takeIfNotNullNorEmpty yields null, so callers must ensure attachments exist
    // first.
    val attachments = attachments.takeIfNotNullNorEmpty()!!
    val firstAttachment = (if (attachments.size == 1) attachments else null)
            ?.first()

    // True only for exactly one attachment whose type is VIDEO; two video attachments give false.
    return firstAttachment?.type === ServerAttachmentType.VIDEO
}

fun FeedModel.isClient(): Boolean = ownerType == OwnerType.CLIENT

fun FeedModel.getFirstAttachment(): ServerAttachment? = attachments?.firstOrNull()

fun FeedModel.firstThumbnail(): String? = getFirstAttachment()
    ?.thumbnail

fun FeedModel.firstFileName(): String? = getFirstAttachment()
    ?.fileName

fun FeedModel.firstMediaSize(): MediaSize? = getFirstAttachment()
    ?.mediaSize

fun FeedModel.userId(): Int? = feedOwner?.id

/**
 * A null or empty owner name falls back to "Unknown".
 */
fun FeedModel.userName(): String = feedOwner?.userName.takeIfNotNullNorEmpty() ?: "Unknown"

fun FeedModel.userImageName(): String? = feedOwner?.imageName.takeIfNotNullNorEmpty()

fun FeedModel.descriptionByType(): String {
    // Missing text yields "".
    return when (feedViewType) {
        // For PRODUCT only the first description's text is used; unlisted codes fall back to the
        // post's own description.
        COMMON -> this.description
        EVENT -> eventModel?.description
        PRODUCT -> productModel?.descriptions?.firstOrNull()?.text
        BOOKING -> booking?.description
        COUPON -> couponFeed?.description
        else -> this.description
    } ?: ""
}

fun FeedModel.type(isUserLogged: Boolean): Int {
    return when {
        // The login check comes first, so a members-only coupon seen by a logged-out user gives
        // TYPE_POST_UNAVAILABLE (6), not TYPE_COUPON.
        isOnlyForLoggedUsers && !isUserLogged -> TYPE_POST_UNAVAILABLE
        feedViewType == COUPON -> TYPE_COUPON
        feedViewType == BOOKING -> TYPE_BOOKING
        feedViewType == EVENT -> TYPE_EVENT
        // productModel must be non-null for PRODUCT posts; a first file of type VIDEO gives 5,
        // while no files or any other first type gives 4.
        feedViewType == PRODUCT -> if (!productModel!!.files.isEmptyOrNullCollection()
                && productModel!!.files.first().type == ServerAttachmentType.VIDEO) {
            TYPE_PRODUCT_VIDEO
        } else {
            TYPE_PRODUCT_IMAGE
        }
        attachments.notNullNorEmpty() -> {
            // Example: one YOUTUBE attachment gives 7, three attachments of any type give 3, and
            // no attachments fall through to 0.
            if (attachments!!.size == 1) {
                when (attachments!!.first().type) {
                    ServerAttachmentType.VIDEO -> TYPE_VIDEO
                    ServerAttachmentType.YOUTUBE -> TYPE_YOUTUBE
                    ServerAttachmentType.YOUKU -> TYPE_YOUKU
                    else -> TYPE_IMAGE
                }
            } else {
                TYPE_MULTIPLE
            }
        }
        else -> TYPE_TEXT_ONLY
    }
}

/**
 * Arguments are positional, so this order must track FeedModel's constructor parameters; swapping
 * same-typed ones still compiles.
 */
fun FeedModel.clone() = FeedModel(feedViewType, createdOn, isOnlyForLoggedUsers, isWithTitle, title, visibilityType,
        pinnedDateTime, imageName, videoName, url, description, location, id, ownerType, isFixed, feedOwner,
        isLiked, likesCount, commentsCount, amountOfReports, openGraph, attachments)
