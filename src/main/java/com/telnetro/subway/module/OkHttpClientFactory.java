package com.telnetro.subway.module;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements a.a.b_2 {
  private final NetworkModule module;

  public OkHttpClientFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  public static a.a.b_2<OkHttpClient> create(NetworkModule module) {
    return new OkHttpClientFactory(module);
  }

  /**
   * Each call builds a new client, but all clients reuse the module's two interceptor instances.
   */
  public OkHttpClient get() {
    return a.a.d_2.a(
        module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }
}
