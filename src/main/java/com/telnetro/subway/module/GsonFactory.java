package com.telnetro.subway.module;

import com.google.gson.f;

public final class GsonFactory implements a.a.b_2 {
  private final NetworkModule module;

  public GsonFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  public static a.a.b_2<f> create(NetworkModule module) {
    return new GsonFactory(module);
  }

  /**
   * Builds a new instance on every call. The component wraps this provider in a.a.a_2.a.
   */
  public f get() {
    return a.a.d_2.a(
        module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }
}
