package com.telnetro.subway.module;

import android.content.Context;

import io.realm.j;

/**
 * Supplies the j that both RealmFactory and the RedeemQueueService injector depend on.
 */
public final class RealmConfigurationFactory implements a.a.b_2 {
  private final DataModule module;

  private final javax.a.a_2<Context> contextProvider;

  /**
   * The asserts check only when assertions are enabled. Otherwise a null is kept and fails later
   * in get().
   */
  public RealmConfigurationFactory(DataModule module, javax.a.a_2<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static a.a.b_2<j> create(
      DataModule module, javax.a.a_2<Context> contextProvider) {
    return new RealmConfigurationFactory(module, contextProvider);
  }

  /**
   * Reads contextProvider on every call and builds a new j.
   */
  public j get() {
    return a.a.d_2.a(
        module.provideRealmConfiguration(contextProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }
}
