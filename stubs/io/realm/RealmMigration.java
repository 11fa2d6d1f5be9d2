// Replacement for Realm's RealmMigration: the app's step from an older schema version (the served
// Realm needs native libraries).
package io.realm;

/**
 * Called when a file of a lower schema version is opened, with the stored rows; the new version
 * is saved once it returns.
 */
public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
