// Replacement for Realm's RealmObject: the base class of stored model classes (the served Realm
// needs native libraries).
package io.realm;

import com.google.gson.JsonObject;

/**
 * Fields of a subclass are stored by their Java names; static and transient ones are not. An
 * object returned by a Realm is managed: it remembers its row so that deleteFromRealm can remove
 * it. Its own setters do not write through to the Realm.
 */
public abstract class RealmObject {

    // Transient, and declared here, so that Gson leaves them out of the API's JSON.
    transient Realm realm;
    transient JsonObject row;

    /** Removes this managed object from its Realm; must run inside a write transaction. */
    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. "
                    + "Only objects returned by a Realm can be deleted.");
        }
        realm.checkInTransaction();
        if (!realm.store().remove(RealmStore.tableName(getClass()), row)) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted?");
        }
        realm = null;
        row = null;
    }
}
