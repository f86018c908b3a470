package com.ralvevex.app13828.db.model.feed

import com.ralvevex.app13828.db.model.RealmConvertAdapter
import com.ralvevex.app13828.db.model.realmGson
import com.ralvevex.app13828.model.feed.FeedModel
import io.realm.Realm
import io.realm.RealmObject

/**
 * A post that arrived while the feed was not shown, kept as JSON under its id.
 */
open class RFeedModel : RealmObject(), RealmConvertAdapter<FeedModel> {

    open var id: Int = 0
    open var json: String = ""

    /**
     * Creates a managed object, so this must run inside a write transaction.
     */
    override fun toRealmObject(realm: Realm, model: FeedModel?): RealmObject? {
        return model?.let {
            realm.createObject(RFeedModel::class.java).apply {
                id = it.id
                json = realmGson.toJson(it)
            }
        }
    }

    override fun fromRealm(realmObject: RealmObject?): FeedModel? {
        return (realmObject as? RFeedModel)?.run {
            realmGson.fromJson(json, FeedModel::class.java)
        }
    }
}
