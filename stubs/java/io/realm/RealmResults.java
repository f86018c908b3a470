// Stand-in for Realm's RealmResults: a small replacement written from this app's calls.
package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * The objects a query matched when it ran, in insertion order.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    private final Realm realm;

    RealmResults(Realm realm, List<E> matches) {
        super(matches);
        this.realm = realm;
    }

    /**
     * Deletes every object of these results from the store; needs a write transaction.
     */
    public boolean deleteAllFromRealm() {
        boolean deleted = !isEmpty();
        for (E object : this) {
            realm.delete(object);
        }
        clear();
        return deleted;
    }
}
