package com.telnetro.subway.module;

import io.realm.g;
import io.realm.j;

/**
 * Supplies the g built from the j that realmConfigurationProvider returns.
 */
public final class RealmFactory implements a.a.b_2 {
  private final DataModule module;

  private final javax.a.a_2<j> realmConfigurationProvider;

  /**
   * The asserts check only when assertions are enabled. Otherwise a null provider is stored and
   * fails later in get().
   */
  public RealmFactory(DataModule module, javax.a.a_2<j> realmConfigurationProvider) {
    assert module != null;
    this.module = module;
    assert realmConfigurationProvider != null;
    this.realmConfigurationProvider = realmConfigurationProvider;
  }

  public static a.a.b_2<g> create(
      DataModule module, javax.a.a_2<j> realmConfigurationProvider) {
    return new RealmFactory(module, realmConfigurationProvider);
  }

  /**
   * Reads realmConfigurationProvider on every call before asking the module.
   */
  public g get() {
    return a.a.d_2.a(
        module.provideRealm(realmConfigurationProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }
}
