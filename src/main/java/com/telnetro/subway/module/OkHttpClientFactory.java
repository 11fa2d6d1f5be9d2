/*
 * Supplies the OkHttpClient through NetworkModule.provideOkHttpClient, which builds a new client
 * on each call. The component caches it, so RetrofitFactory receives one client.
 */
package com.telnetro.subway.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  public OkHttpClientFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<OkHttpClient> create(NetworkModule module) {
    return new OkHttpClientFactory(module);
  }

  public OkHttpClient get() {
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
