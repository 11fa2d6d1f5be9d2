// Replacement for Realm's RealmList: here only an in-memory list of model objects (the served
// Realm needs native libraries).
package io.realm;

import java.util.ArrayList;

/**
 * An unmanaged list, as Realm's is when made with a constructor; it keeps the given order.
 */
public class RealmList<E extends RealmObject> extends ArrayList<E> {

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        // A null array throws NullPointerException here, but IllegalArgumentException in Realm.
        super(objects.length);
        for (E object : objects) {
            add(object);
        }
    }
}
