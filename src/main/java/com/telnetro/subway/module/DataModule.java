package com.telnetro.subway.module;

import android.content.Context;

import com.telnetro.subway.data.api.ApiClient;
import com.telnetro.subway.data.api.model2.StoreMigration;
import com.telnetro.subway.data.prefs.AppPreferences;
import com.telnetro.subway.storelocator.StoreLoader;

import io.realm.g;
import io.realm.j;

public class DataModule {

    /**
     * Each call makes new preferences from the given context, which the component takes from
     * contextProvider.
     */
    AppPreferences provideDataStore(Context context) {
        return new AppPreferences(context);
    }

    /**
     * Takes the ApiClient and the g from their providers. StoreLocatorFactory passes both on every
     * call.
     */
    StoreLoader provideStoreLocatorRepository(ApiClient apiClient, g realm) {
        return new StoreLoader(apiClient, realm);
    }

    g provideRealm(j config) {
        return g.b(config);
    }

    j provideRealmConfiguration(Context context) {
        return new j.a_2(context)
                .a(2L)
                .a(new StoreMigration())
                .a();
    }
}
