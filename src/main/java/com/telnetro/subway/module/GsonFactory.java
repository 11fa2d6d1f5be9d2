package com.telnetro.subway.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.google.gson.Gson;

public final class GsonFactory implements Factory<Gson> {
  private final NetworkModule module;

  public GsonFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<Gson> create(NetworkModule module) {
    return new GsonFactory(module);
  }

  /**
   * Builds a new instance on every call. The component wraps this provider in DoubleCheck.provider.
   */
  public Gson get() {
    return Preconditions.checkNotNull(
        module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
