package com.telnetro.subway;

import com.telnetro.subway.coupon.CouponManager;
import com.telnetro.subway.data.analytics.AnalyticsTracker;
import com.telnetro.subway.data.prefs.AppPreferences;
import com.telnetro.subway.storelocator.StoreLoader;
import com.telnetro.subway.data.api.ApiClient;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills MainActivity's injected fields from six providers, which create() passes through in the
 * same order.
 */
public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  private final Provider<AnalyticsTracker> dataRepositoryProvider;
  private final Provider<CouponManager> couponManagerProvider;
  private final Provider<AppPreferences> settingsProvider;
  private final Provider<ApiClient> apiClientProvider;
  private final Provider<StoreLoader> storeLocatorManagerProvider;
  private final Provider<io.realm.Realm> realmProvider;

  public MainActivityMembersInjector(Provider<AnalyticsTracker> dataRepositoryProvider, Provider<CouponManager> couponManagerProvider, Provider<AppPreferences> settingsProvider, Provider<ApiClient> apiClientProvider, Provider<StoreLoader> storeLocatorManagerProvider, Provider<io.realm.Realm> realmProvider) {  
    // These asserts only run when assertions are enabled. Otherwise a null provider surfaces as a
    // NullPointerException during injection.
    assert dataRepositoryProvider != null;
    this.dataRepositoryProvider = dataRepositoryProvider;
    assert couponManagerProvider != null;
    this.couponManagerProvider = couponManagerProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert storeLocatorManagerProvider != null;
    this.storeLocatorManagerProvider = storeLocatorManagerProvider;
    assert realmProvider != null;
    this.realmProvider = realmProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<AnalyticsTracker> dataRepositoryProvider, Provider<CouponManager> couponManagerProvider, Provider<AppPreferences> settingsProvider, Provider<ApiClient> apiClientProvider, Provider<StoreLoader> storeLocatorManagerProvider, Provider<io.realm.Realm> realmProvider) {
    return new MainActivityMembersInjector(dataRepositoryProvider, couponManagerProvider, settingsProvider, apiClientProvider, storeLocatorManagerProvider, realmProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Fails before any provider is queried, so no provider side effects occur for a null instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field is assigned directly, so these fields must stay non-private. Every injection
    // calls get() anew.
    instance.analyticsTracker = dataRepositoryProvider.get();
    instance.couponManager = couponManagerProvider.get();
    instance.appSettings = settingsProvider.get();
    instance.apiClient = apiClientProvider.get();
    instance.storeLoader = storeLocatorManagerProvider.get();
    // Also filled from dataRepositoryProvider through a second get(). Whether it equals
    // analyticsTracker depends on that provider's scoping.
    instance.tracker = dataRepositoryProvider.get();
    instance.realm = realmProvider.get();
  }
}
