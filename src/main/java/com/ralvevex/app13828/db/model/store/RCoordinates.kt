/*
 * Stores a latitude and longitude pair in Realm and converts it to and from the app's Coordinates
 * model; a null model or an object of another type gives null.
 */
package com.ralvevex.app13828.db.model.store

import com.ralvevex.app13828.db.model.RealmConvertAdapter
import com.ralvevex.app13828.model.about.Coordinates
import io.realm.Realm
import io.realm.RealmObject

open class RCoordinates : RealmObject(), RealmConvertAdapter<Coordinates> {
    
    private var latitude: Double = 0.toDouble()
    private var longitude: Double = 0.toDouble()
    
    /**
     * Creates a managed object through realm.createObject, so it must run inside a Realm write
     * transaction.
     */
    override fun toRealmObject(realm: Realm, model: Coordinates?): RealmObject? {
        return model?.let {
            realm.createObject(RCoordinates::class.java).apply {
                latitude = it.latitude
                longitude = it.longitude
            }
        }
    }
    
    override fun fromRealm(realmObject: RealmObject?): Coordinates? {
        return (realmObject as? RCoordinates)?.run {
            Coordinates(latitude, longitude)
        }
    }
}
