/*
 * Static helpers that move data between domain objects and Realm records through a
 * RealmConvertAdapter. They also wrap single writes and deletes in transactions. Reads turn query
 * results into plain Java lists by calling fromRealm on each record. Writes call toRealmObject or
 * copyToRealm between beginTransaction and commitTransaction. Every write helper except
 * fillRealmList opens its own transaction, so callers must not already be inside one on the same
 * Realm. fillRealmList opens none and leaves that to the caller when the target list is managed.
 */
package com.ralvevex.app13828.db;

import com.ralvevex.app13828.db.model.RealmConvertAdapter;
import com.ralvevex.app13828.db.specification.RealmSpecification;
import com.ralvevex.app13828.db.specification.Specification;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class RealmUtils {

    /**
     * Appends one converted record per source item, in order. A null source list leaves the target
     * unchanged, and the unchecked cast requires the converter to return the list's element type.
     */
    public static <T extends RealmObject, R> void fillRealmList(Realm realm, RealmList<T> realmSubReminderTimes,
                                                                List<R> reminderTimes, RealmConvertAdapter<R> converter) {
        if (reminderTimes != null) {
            for (R reminderTime : reminderTimes) {
                realmSubReminderTimes.add((T) converter.toRealmObject(realm, reminderTime));
            }
        }
    }

    /**
     * Converts every record, in list order, into a new list. realmList must be non-null, and an
     * empty list gives an empty result.
     */
    public static <T, R extends RealmObject> List<T> createListFromRealmList(RealmList<R> realmList,
                                                                             RealmConvertAdapter<T> converter) {
        List<T> result = new ArrayList<>();
        for (R realmReminderTime : realmList) {
            T reminderTime = converter.fromRealm(realmReminderTime);
            result.add(reminderTime);
        }
        return result;
    }

    /**
     * Same conversion as createListFromRealmList, but typed as ArrayList for callers that need
     * that concrete class.
     */
    public static <T, R extends RealmObject> ArrayList<T> createArrayListFromRealmList(RealmList<R> realmList,
                                                                                       RealmConvertAdapter<T> converter) {
        ArrayList<T> result = new ArrayList<>();
        for (R realmReminderTime : realmList) {
            T reminderTime = converter.fromRealm(realmReminderTime);
            result.add(reminderTime);
        }
        return result;
    }

    /**
     * The converter's return value is discarded, so a record is stored only if toRealmObject
     * itself creates or copies it into realm.
     */
    public static <T> void add(Realm realm, T reminderTime, RealmConvertAdapter<T> converter) {
        realm.beginTransaction();
        converter.toRealmObject(realm, reminderTime);
        realm.commitTransaction();
    }

    public static void add(Realm realm, RealmObject realmObject) {
        realm.beginTransaction();
        realm.copyToRealm(realmObject);
        realm.commitTransaction();
    }

    /**
     * Deletes only the first match of the query. When nothing matches, no transaction is opened at
     * all.
     */
    private static <R extends RealmObject> void remove(Realm realm, RealmQuery<R> realmQuery) {
        RealmObject realmRConversation = realmQuery.findFirst();
        if (realmRConversation != null) {
            realm.beginTransaction();
            realmRConversation.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    public static void remove(Realm realm, RealmObject realmObject) {
        if (realmObject != null) {
            realm.beginTransaction();
            realmObject.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    /**
     * Builds an equality query on the field named key. If several records match, only one is
     * removed per call.
     */
    public static <R extends RealmObject> void remove(Realm realm, Class<R> clazz, String key, String value) {
        RealmQuery<R> realmQuery = realm.where(clazz).equalTo(key, value);
        remove(realm, realmQuery);
    }

    public static <R extends RealmObject> void remove(Realm realm, Class<R> clazz, String key, int value) {
        RealmQuery<R> realmQuery = realm.where(clazz).equalTo(key, value);
        remove(realm, realmQuery);
    }

    /**
     * The specification must be a RealmSpecification, otherwise the cast throws
     * ClassCastException. Its results are converted one by one into a detached list.
     */
    public static <T, R extends RealmObject> List<T> query(Realm realm, Specification specification, RealmConvertAdapter<T> converter) {
        List<T> result = new ArrayList<>();
        RealmResults<R> realmResults = ((RealmSpecification)specification).toRealmResults(realm);
        for (R realmEntity : realmResults) {
            T entity = converter.fromRealm(realmEntity);
            result.add(entity);
        }
        return result;
    }

    public static <T, R extends RealmObject> List<T> toList(Realm realm, Class<R> realmClazz, RealmConvertAdapter<T> converter) {
        List<T> result = new ArrayList<>();
        RealmResults<R> realmResults = realm.where(realmClazz).findAll();
        for (R realmEntity : realmResults) {
            T entity = converter.fromRealm(realmEntity);
            result.add(entity);
        }
        return result;
    }

    /**
     * On an empty table findFirst returns null and that null is passed to fromRealm, so the
     * converter decides what an empty table yields.
     */
    public static <T, R extends RealmObject> T first(Realm realm, Class<R> realmClazz, RealmConvertAdapter<T> converter) {
        R rRAccountSettings = realm.where(realmClazz).findFirst();
        return converter.fromRealm(rRAccountSettings);
    }

    /**
     * executeTransaction commits after the delete succeeds and cancels if it throws. On success
     * every record of realmClazz is removed.
     */
    public static <R extends RealmObject> void removeAll(Realm realm, final Class<R> realmClazz) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(realmClazz).findAll().deleteAllFromRealm();
            }
        });
    }

    /**
     * Returns the managed record itself, unconverted, or null when the table is empty.
     */
    public static <R extends RealmObject> R first(Realm realm, Class<R> realmClazz) {
        return realm.where(realmClazz).findFirst();
    }
}
