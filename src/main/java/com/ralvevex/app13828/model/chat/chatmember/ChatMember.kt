/*
 * A parcelable chat participant with its role and an optional name and image.
 */
package com.ralvevex.app13828.model.chat.chatmember

import android.os.Parcelable
import com.ralvevex.app13828.model.chat.MemberType
import kotlinx.android.parcel.Parcelize

/**
 * memberType defaults to CLIENT, so an id alone makes a client member.
 */
@Parcelize
data class ChatMember(val id: Int = 0,
                      val memberType: MemberType = MemberType.CLIENT,
                      val firstName: String? = null,
                      val lastName: String? = null,
                      val imageName: String? = null) : Parcelable

/**
 * First and last name joined by a space, skipping the missing ones.
 */
fun ChatMember.getFullName(): String = listOfNotNull(firstName, lastName)
        .filter { it.isNotBlank() }
        .joinToString(" ")
