package com.ralvevex.app13828.db.model.accountsettings

import com.ralvevex.app13828.db.model.RealmConvertAdapter
import com.ralvevex.app13828.db.model.realmGson
import com.ralvevex.app13828.model.account.AccountSettings
import io.realm.Realm
import io.realm.RealmObject

/**
 * The settings of a guest (no account), stored as JSON.
 */
open class RAccountSettings : RealmObject(), RealmConvertAdapter<AccountSettings> {

    open var json: String = ""

    /**
     * Creates a managed object, so this must run inside a write transaction.
     */
    override fun toRealmObject(realm: Realm, model: AccountSettings?): RealmObject? {
        return model?.let {
            realm.createObject(RAccountSettings::class.java).apply { json = realmGson.toJson(it) }
        }
    }

    override fun fromRealm(realmObject: RealmObject?): AccountSettings? {
        return (realmObject as? RAccountSettings)?.run {
            realmGson.fromJson(json, AccountSettings::class.java)
        }
    }
}
