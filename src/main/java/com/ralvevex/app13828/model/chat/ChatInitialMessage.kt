package com.ralvevex.app13828.model.chat

import android.os.Parcelable
import com.ralvevex.app13828.model.serverattachment.ServerAttachment
import kotlinx.android.parcel.Parcelize

/**
 * Text, and optionally one attachment, sent as soon as a new chat room has loaded.
 */
@Parcelize
data class ChatInitialMessage(val body: String, var attachment: ServerAttachment? = null) : Parcelable
