/*
 * Supplies the ApiClient by taking the Retrofit from its provider and letting ApiClientModule
 * create the implementation. The component caches this factory, so StoreLoader and the injectors
 * that take the ApiClient share one instance.
 */
package com.telnetro.subway.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.telnetro.subway.data.api.ApiClient;

import retrofit2.Retrofit;

public final class ApiClientFactory implements Factory<ApiClient> {
  private final ApiClientModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiClientFactory(ApiClientModule module, Provider<Retrofit> retrofitProvider) {
    // These asserts check only when assertions are enabled. Otherwise a null argument is stored
    // and fails later in get().
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  public static Factory<ApiClient> create(
      ApiClientModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiClientFactory(module, retrofitProvider);
  }

  /**
   * Each call reads retrofitProvider and creates a new ApiClient. The message is handed to
   * Preconditions.checkNotNull along with the result.
   */
  public ApiClient get() {
    return Preconditions.checkNotNull(
        module.provideApiClient(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
