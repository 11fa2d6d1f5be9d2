package com.telnetro.subway.module;

import android.content.Context;

public final class ContextFactory implements a.a.b_2 {
  private final AppModule module;

  public ContextFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public static a.a.b_2<Context> create(AppModule module) {
    return new ContextFactory(module);
  }

  /**
   * Asks the module again on every call. The component uses this provider without wrapping it.
   */
  public Context get() {
    return a.a.d_2.a(
        module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }
}
