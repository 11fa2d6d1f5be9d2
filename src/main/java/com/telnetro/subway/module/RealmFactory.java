/*
 * Opens a Realm through DataModule.provideRealm, using the configuration read on each get(). The
 * component wraps both this factory and the configuration factory in DoubleCheck, so the
 * configuration is built once. The resulting Realm is shared by StoreLoader and by the main, store
 * locator, redeem coupon and temp campaign injectors.
 */
package com.telnetro.subway.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Supplies the Realm built from the RealmConfiguration that realmConfigurationProvider returns.
 */
public final class RealmFactory implements Factory<Realm> {
  private final DataModule module;

  private final Provider<RealmConfiguration> realmConfigurationProvider;

  public RealmFactory(DataModule module, Provider<RealmConfiguration> realmConfigurationProvider) {
    assert module != null;
    this.module = module;
    assert realmConfigurationProvider != null;
    this.realmConfigurationProvider = realmConfigurationProvider;
  }

  public static Factory<Realm> create(
      DataModule module, Provider<RealmConfiguration> realmConfigurationProvider) {
    return new RealmFactory(module, realmConfigurationProvider);
  }

  /**
   * A null from provideRealm becomes NullPointerException with the message below, rather than
   * reaching an injected field.
   */
  public Realm get() {
    return Preconditions.checkNotNull(
        module.provideRealm(realmConfigurationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
