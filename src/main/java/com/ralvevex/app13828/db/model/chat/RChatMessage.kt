package com.ralvevex.app13828.db.model.chat

import com.ralvevex.app13828.db.model.RealmConvertAdapter
import com.ralvevex.app13828.db.model.realmGson
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import io.realm.Realm
import io.realm.RealmObject

/**
 * A chat message waiting to be sent again. randomId is the message's client id, used to delete
 * it once sent; the message itself is kept as JSON.
 */
open class RChatMessage : RealmObject(), RealmConvertAdapter<ChatMessage> {

    open var randomId: String = ""
    open var json: String = ""

    /**
     * Creates a managed object, so this must run inside a write transaction.
     */
    override fun toRealmObject(realm: Realm, model: ChatMessage): RChatMessage {
        return realm.createObject(RChatMessage::class.java).apply {
            randomId = model.randomId
            json = realmGson.toJson(model)
        }
    }

    override fun fromRealm(realmObject: RealmObject?): ChatMessage? {
        return (realmObject as? RChatMessage)?.run {
            realmGson.fromJson(json, ChatMessage::class.java)
        }
    }
}
