package com.telnetro.subway.module;

import com.telnetro.subway.data.api.ApiClient;
import com.telnetro.subway.storelocator.StoreLoader;

import io.realm.g;

/**
 * Despite its name, it supplies StoreLoader, built from the ApiClient and the g.
 */
public final class StoreLocatorFactory implements a.a.b_2 {
  private final DataModule module;

  private final javax.a.a_2<ApiClient> apiClientProvider;

  private final javax.a.a_2<g> realmProvider;

  /**
   * The asserts check only when assertions are enabled. Otherwise a null provider is stored and
   * fails later in get().
   */
  public StoreLocatorFactory(
      DataModule module,
      javax.a.a_2<ApiClient> apiClientProvider,
      javax.a.a_2<g> realmProvider) {
    assert module != null;
    this.module = module;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert realmProvider != null;
    this.realmProvider = realmProvider;
  }

  public static a.a.b_2<StoreLoader> create(DataModule module,
      javax.a.a_2<ApiClient> apiClientProvider, javax.a.a_2<g> realmProvider) {
    return new StoreLocatorFactory(module, apiClientProvider, realmProvider);
  }

  /**
   * Reads both providers on every call, in argument order: ApiClient first, then g.
   */
  public StoreLoader get() {
    return a.a.d_2.a(
        module.provideStoreLocatorRepository(apiClientProvider.b(), realmProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }
}
