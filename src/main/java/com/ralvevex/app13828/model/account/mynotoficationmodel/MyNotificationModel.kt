/*
 * A notification entry: who acted, their avatar, what they did and when.
 */
package com.ralvevex.app13828.model.account.mynotoficationmodel

import org.joda.time.LocalDateTime

data class MyNotificationModel(val firstName: String? = null,
                               val lastName: String? = null,
                               val userAvatarName: String? = null,
                               val action: String? = null,
                               val actionTime: LocalDateTime? = null)

/**
 * Joins first and last name with a space and drops null or blank parts; when both are missing the
 * result is an empty string.
 */
fun MyNotificationModel.fullName(): String = listOfNotNull(firstName, lastName)
        .filter { it.isNotBlank() }
        .joinToString(" ")
