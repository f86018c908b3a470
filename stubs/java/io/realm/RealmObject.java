// Stand-in for Realm's RealmObject: a small replacement written from this app's calls.
package io.realm;

/**
 * Base class of the stored entities. Only objects kept by a Realm are managed; their fields are
 * read and written by reflection.
 */
public abstract class RealmObject {

    transient boolean managed;

    public boolean isManaged() {
        return managed;
    }

    /**
     * Removes this object from the store and from every list and link that points at it. Needs a
     * write transaction on this thread's Realm.
     */
    public final void deleteFromRealm() {
        if (!managed) {
            throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
        }
        Realm.forCurrentThread().delete(this);
    }
}
