// Replacement for Realm's DynamicRealm: the untyped view of a file that migrations get (the served
// Realm needs native libraries).
package io.realm;

/**
 * Only valid during RealmMigration.migrate.
 */
public class DynamicRealm {

    private final RealmSchema schema;

    DynamicRealm(RealmStore store) {
        this.schema = new RealmSchema(store);
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
