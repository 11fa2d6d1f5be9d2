package com.telnetro.subway.module;

import com.telnetro.subway.data.api.ApiClient;

import retrofit2.Retrofit;

/**
 * Supplies ApiClient from the Retrofit held by retrofitProvider.
 */
public final class ApiClientFactory implements a.a.b_2 {
  private final ApiClientModule module;

  private final javax.a.a_2<Retrofit> retrofitProvider;

  public ApiClientFactory(ApiClientModule module, javax.a.a_2<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  public static a.a.b_2<ApiClient> create(
      ApiClientModule module, javax.a.a_2<Retrofit> retrofitProvider) {
    return new ApiClientFactory(module, retrofitProvider);
  }

  /**
   * Each call reads retrofitProvider and creates a new ApiClient. The message is handed to
   * a.a.d_2.a along with the result.
   */
  public ApiClient get() {
    return a.a.d_2.a(
        module.provideApiClient(retrofitProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns the same as get(), typed as Object.
   */
  @Override
  public Object b() {
    return get();
  }
}
