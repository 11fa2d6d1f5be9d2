/*
 * Upgrades the on-device Realm schema when the stored version is older than the one the app
 * declares; Realm calls migrate with both version numbers.
 */
package com.telnetro.subway.data.api.model;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class StoreMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        // Version 1 -> 2: opening times per weekday were added to Store
        if (oldVersion == 1) {
            // Only a database at version 1 is changed. The added String columns are nullable, so
            // existing Store rows read null for each weekday.
            RealmObjectSchema StoreSchema = schema.get("Store");
            StoreSchema.addField("openingTimeMonday", String.class);
            StoreSchema.addField("openingTimeTuesday", String.class);
            StoreSchema.addField("openingTimeWednesday", String.class);
            StoreSchema.addField("openingTimeThursday", String.class);
            StoreSchema.addField("openingTimeFriday", String.class);
            StoreSchema.addField("openingTimeSaturday", String.class);
            StoreSchema.addField("openingTimeSunday", String.class);

            // The increment changes only this call's local copy of the version.
            oldVersion++;
        }

    }
}
