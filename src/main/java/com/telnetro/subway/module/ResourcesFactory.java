/*
 * Despite its name, it supplies a CouponManager. get() reads the context and then the preferences,
 * and passes both to AppModule.provideResources, which builds the manager from the context's
 * resources. The component caches the result, and the preferences provider it reads is itself
 * cached, so the manager holds the same AppPreferences the injectors receive.
 */
package com.telnetro.subway.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import com.telnetro.subway.coupon.CouponManager;
import com.telnetro.subway.data.prefs.AppPreferences;

public final class ResourcesFactory implements Factory<CouponManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public ResourcesFactory(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert appPreferencesProvider != null;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  public static Factory<CouponManager> create(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new ResourcesFactory(module, contextProvider, appPreferencesProvider);
  }

  public CouponManager get() {
    return Preconditions.checkNotNull(
        module.provideResources(contextProvider.get(), appPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
