/*
 * Supplies the StoreLoader taken by the main and store locator injectors, passing an ApiClient and
 * a Realm to DataModule.provideStoreLocatorRepository. When this factory is the first consumer of
 * both, reading the ApiClient first means the OkHttpClient, Gson and Retrofit chain is built
 * before the Realm is opened. The component caches the result, so both injectors share one loader.
 */
package com.telnetro.subway.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.telnetro.subway.data.api.ApiClient;
import com.telnetro.subway.storelocator.StoreLoader;

import io.realm.Realm;

/**
 * Despite its name, it supplies StoreLoader, built from the ApiClient and the Realm.
 */
public final class StoreLocatorFactory implements Factory<StoreLoader> {
  private final DataModule module;

  private final Provider<ApiClient> apiClientProvider;

  private final Provider<Realm> realmProvider;

  public StoreLocatorFactory(
      DataModule module,
      Provider<ApiClient> apiClientProvider,
      Provider<Realm> realmProvider) {
    assert module != null;
    this.module = module;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert realmProvider != null;
    this.realmProvider = realmProvider;
  }

  public static Factory<StoreLoader> create(DataModule module,
      Provider<ApiClient> apiClientProvider, Provider<Realm> realmProvider) {
    return new StoreLocatorFactory(module, apiClientProvider, realmProvider);
  }

  /**
   * Reads both providers on every call, in argument order: ApiClient first, then Realm.
   */
  public StoreLoader get() {
    // A null StoreLoader from the module becomes NullPointerException here, with the message
    // below.
    return Preconditions.checkNotNull(
        module.provideStoreLocatorRepository(apiClientProvider.get(), realmProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
