package com.ralvevex.app13828.db.model.feed

import com.ralvevex.app13828.db.model.RealmConvertAdapter
import com.ralvevex.app13828.db.model.realmGson
import com.ralvevex.app13828.model.feed.EditFeedModel
import io.realm.Realm
import io.realm.RealmObject

/**
 * A post the user has just edited, left for the feed to update; kept as JSON under its id.
 */
open class REditFeedModel : RealmObject(), RealmConvertAdapter<EditFeedModel> {

    open var id: Int = 0
    open var json: String = ""

    /**
     * Creates a managed object, so this must run inside a write transaction.
     */
    override fun toRealmObject(realm: Realm, model: EditFeedModel?): RealmObject? {
        return model?.let {
            realm.createObject(REditFeedModel::class.java).apply {
                id = it.id
                json = realmGson.toJson(it)
            }
        }
    }

    override fun fromRealm(realmObject: RealmObject?): EditFeedModel? {
        return (realmObject as? REditFeedModel)?.run {
            realmGson.fromJson(json, EditFeedModel::class.java)
        }
    }
}
