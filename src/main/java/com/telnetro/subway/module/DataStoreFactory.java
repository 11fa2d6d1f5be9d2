package com.telnetro.subway.module;

import android.content.Context;

import com.telnetro.subway.data.prefs.AppPreferences;

/**
 * Supplies AppPreferences. The name follows DataModule.provideDataStore.
 */
public final class DataStoreFactory implements a.a.b_2 {
  private final DataModule module;

  private final javax.a.a_2<Context> contextProvider;

  /**
   * The asserts check only when assertions are enabled. Otherwise a null provider is stored and
   * fails later in get().
   */
  public DataStoreFactory(DataModule module, javax.a.a_2<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static a.a.b_2<AppPreferences> create(DataModule module, javax.a.a_2<Context> contextProvider) {
    return new DataStoreFactory(module, contextProvider);
  }

  /**
   * Reads contextProvider on every call and builds new preferences from it.
   */
  public AppPreferences get() {
    return a.a.d_2.a(
        module.provideDataStore(contextProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }
}
