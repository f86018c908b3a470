/*
 * Converts between a domain type and its Realm record, in both directions.
 */
package com.ralvevex.app13828.db.model;

import io.realm.Realm;
import io.realm.RealmObject;

public interface RealmConvertAdapter<T> {

    T fromRealm(RealmObject object);

    RealmObject toRealmObject(Realm realm, T object);
}
