// Stand-in for Realm's RealmList: a small replacement written from this app's calls.
package io.realm;

import java.util.ArrayList;

/**
 * A list field of an entity. It is managed once its owner is stored; changes to a managed list are
 * kept directly.
 */
public class RealmList<E> extends ArrayList<E> {

    transient boolean managed;

    public boolean isManaged() {
        return managed;
    }
}
