/*
 * Supplies the application context from AppModule. It is not cached, so each get() calls
 * provideContext again, and a null result throws NullPointerException with the message below.
 */
package com.telnetro.subway.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

public final class ContextFactory implements Factory<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<Context> create(AppModule module) {
    return new ContextFactory(module);
  }

  public Context get() {
    return Preconditions.checkNotNull(
        module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
