package com.ralvevex.app13828.db.model.chat

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The messages of one conversation that wait to be sent again.
 */
open class RChatRetryMessageTable : RealmObject() {

    @PrimaryKey
    open var conversationId: String? = null
    open var retryMessages: RealmList<RChatMessage> = RealmList()
}
