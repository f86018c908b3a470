/*
 * A query specification that builds its Realm results of type T from a given Realm instance.
 */
package com.ralvevex.app13828.db.specification

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults

interface RealmSpecification<T : RealmObject> : Specification {
    
    fun toRealmResults(realm: Realm): RealmResults<T>
}
