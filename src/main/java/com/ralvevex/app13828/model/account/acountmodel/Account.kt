package com.ralvevex.app13828.model.account.acountmodel

import android.os.Parcelable
import com.ralvevex.app13828.model.account.AccountAddress
import com.ralvevex.app13828.model.account.AccountSettings
import kotlinx.android.parcel.Parcelize
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat

/**
 * The logged client. birthday is kept as the server sends it, an ISO date-time string.
 */
@Parcelize
data class Account(val id: Int = 0,
                   var firstName: String? = null,
                   var lastName: String? = null,
                   var email: String? = null,
                   var phoneNumber: String? = null,
                   var imageName: String? = null,
                   var coverImageName: String? = null,
                   var birthday: String? = null,
                   var gender: Gender = Gender.MALE,
                   var accountAddress: AccountAddress? = null,
                   var accountSettings: AccountSettings? = null) : Parcelable

/**
 * Null when there is no birthday or it cannot be parsed.
 */
fun Account.birthdayDate(): DateTime? = birthday?.let {
    try {
        DateTime.parse(it)
    } catch (exception: IllegalArgumentException) {
        null
    }
}

fun Account.setBirthday(date: DateTime) {
    birthday = ISODateTimeFormat.dateTime().print(date)
}

/**
 * First and last name joined by a space, skipping the missing ones.
 */
fun Account.userName(): String = listOfNotNull(firstName, lastName)
        .filter { it.isNotBlank() }
        .joinToString(" ")
