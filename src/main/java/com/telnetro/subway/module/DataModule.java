/*
 * Builds the persistence objects: preferences over a Context, a Realm configuration, a Realm
 * opened from it, and a StoreLoader combining the API client with the Realm. Sharing comes from
 * the component wrapping each matching factory in DoubleCheck, not from these methods.
 */
package com.telnetro.subway.module;

import android.content.Context;

import com.telnetro.subway.data.api.ApiClient;
import com.telnetro.subway.data.api.model.StoreMigration;
import com.telnetro.subway.data.prefs.AppPreferences;
import com.telnetro.subway.storelocator.StoreLoader;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class DataModule {

    AppPreferences provideDataStore(Context context) {
        return new AppPreferences(context);
    }

    /**
     * Takes the ApiClient and the Realm from their providers. StoreLocatorFactory passes both on every
     * call.
     */
    StoreLoader provideStoreLocatorRepository(ApiClient apiClient, Realm realm) {
        return new StoreLoader(apiClient, realm);
    }

    Realm provideRealm(RealmConfiguration config) {
        return Realm.getInstance(config);
    }

    /**
     * Realm runs StoreMigration when an existing database has a lower schema version than 2.
     * Raising this number requires the migration to handle the new step.
     */
    RealmConfiguration provideRealmConfiguration(Context context) {
        return new RealmConfiguration.Builder(context)
                .schemaVersion(2L)
                .migration(new StoreMigration())
                .build();
    }
}
