package com.telnetro.subway.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import io.realm.RealmConfiguration;

/**
 * Supplies the RealmConfiguration that both RealmFactory and the RedeemQueueService injector depend on.
 */
public final class RealmConfigurationFactory implements Factory<RealmConfiguration> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  /**
   * The asserts check only when assertions are enabled. Otherwise a null is kept and fails later
   * in get().
   */
  public RealmConfigurationFactory(DataModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static Factory<RealmConfiguration> create(
      DataModule module, Provider<Context> contextProvider) {
    return new RealmConfigurationFactory(module, contextProvider);
  }

  /**
   * Reads contextProvider on every call and builds a new RealmConfiguration.
   */
  public RealmConfiguration get() {
    return Preconditions.checkNotNull(
        module.provideRealmConfiguration(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
