package com.telnetro.subway.module;

import android.content.Context;

import com.telnetro.subway.coupon.CouponManager;
import com.telnetro.subway.data.prefs.AppPreferences;

/**
 * Despite its name, it supplies CouponManager rather than Resources.
 */
public final class ResourcesFactory implements a.a.b_2 {
  private final AppModule module;

  private final javax.a.a_2<Context> contextProvider;

  private final javax.a.a_2<AppPreferences> appPreferencesProvider;

  public ResourcesFactory(
      AppModule module,
      javax.a.a_2<Context> contextProvider,
      javax.a.a_2<AppPreferences> appPreferencesProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert appPreferencesProvider != null;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  public static a.a.b_2<CouponManager> create(
      AppModule module,
      javax.a.a_2<Context> contextProvider,
      javax.a.a_2<AppPreferences> appPreferencesProvider) {
    return new ResourcesFactory(module, contextProvider, appPreferencesProvider);
  }

  /**
   * Both providers are read on every call. The context must come from contextProvider, because its
   * Resources are taken from it.
   */
  public CouponManager get() {
    return a.a.d_2.a(
        module.provideResources(contextProvider.b(), appPreferencesProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }
}
