/*
 * Carries one UserProfile; as a data class, equality and hashCode follow that profile value.
 */
package com.ralvevex.app13828.model.eventbus.profile

import com.ralvevex.app13828.model.account.userprofilemodel.UserProfile

data class SendUserMessageEvent(val userProfile: UserProfile)
