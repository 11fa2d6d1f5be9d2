// Replacement for Realm's RealmSchema: the stored classes of a file, seen by a migration (the
// served Realm needs native libraries).
package io.realm;

/**
 * Classes are named by the model's simple class name, e.g. "Store".
 */
public class RealmSchema {

    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    /** The class's schema; a class with no stored rows yet is given an empty table. */
    public RealmObjectSchema get(String className) {
        // Never null in this stub, unlike Realm, which returns null for a class that is not in the
        // schema.
        return new RealmObjectSchema(store.table(className));
    }
}
