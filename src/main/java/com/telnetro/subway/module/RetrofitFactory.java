package com.telnetro.subway.module;

import com.google.gson.f;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Supplies Retrofit from an OkHttpClient and an f.
 */
public final class RetrofitFactory implements a.a.b_2 {
  private final NetworkModule module;

  private final javax.a.a_2<OkHttpClient> okHttpClientProvider;

  private final javax.a.a_2<f> gsonProvider;

  public RetrofitFactory(
      NetworkModule module,
      javax.a.a_2<OkHttpClient> okHttpClientProvider,
      javax.a.a_2<f> gsonProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  public static a.a.b_2<Retrofit> create(
      NetworkModule module,
      javax.a.a_2<OkHttpClient> okHttpClientProvider,
      javax.a.a_2<f> gsonProvider) {
    return new RetrofitFactory(module, okHttpClientProvider, gsonProvider);
  }

  /**
   * Both providers are read on every call. The Retrofit uses whatever they return at that moment.
   */
  public Retrofit get() {
    return a.a.d_2.a(
        module.provideRetrofit(okHttpClientProvider.b(), gsonProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }
}
