/*
 * Supplies AppPreferences by reading the context provider and passing the result to
 * DataModule.provideDataStore. Each get() reads the context again and builds new preferences. The
 * component caches this factory, so the preferences are created once and shared by the coupon
 * manager and the injectors.
 */
package com.telnetro.subway.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import com.telnetro.subway.data.prefs.AppPreferences;

public final class DataStoreFactory implements Factory<AppPreferences> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  public DataStoreFactory(DataModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static Factory<AppPreferences> create(DataModule module, Provider<Context> contextProvider) {
    return new DataStoreFactory(module, contextProvider);
  }

  public AppPreferences get() {
    return Preconditions.checkNotNull(
        module.provideDataStore(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
