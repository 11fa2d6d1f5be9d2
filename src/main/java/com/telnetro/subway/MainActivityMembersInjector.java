/*
 * Fills the dependency fields of MainActivity from six providers: the analytics tracker, coupon
 * manager, preferences, API client, store loader and Realm. create only wraps the constructor.
 * injectMembers assigns seven fields, because the tracker provider is asked twice, once for
 * analyticsTracker and once for tracker. Each provider's get() runs on every injection, and the
 * fields must stay non-private for the direct assignments to compile.
 */
package com.telnetro.subway;

import com.telnetro.subway.coupon.CouponManager;
import com.telnetro.subway.data.analytics.AnalyticsTracker;
import com.telnetro.subway.data.prefs.AppPreferences;
import com.telnetro.subway.storelocator.StoreLoader;
import com.telnetro.subway.data.api.ApiClient;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  private final Provider<AnalyticsTracker> trackerProvider;
  private final Provider<CouponManager> couponManagerProvider;
  private final Provider<AppPreferences> settingsProvider;
  private final Provider<ApiClient> apiClientProvider;
  private final Provider<StoreLoader> storeLoaderProvider;
  private final Provider<io.realm.Realm> realmProvider;

  /**
   * The asserts only run when assertions are enabled; without them a null provider is stored and
   * fails with a NullPointerException at injection time.
   */
  public MainActivityMembersInjector(Provider<AnalyticsTracker> trackerProvider, Provider<CouponManager> couponManagerProvider, Provider<AppPreferences> settingsProvider, Provider<ApiClient> apiClientProvider, Provider<StoreLoader> storeLoaderProvider, Provider<io.realm.Realm> realmProvider) {  
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert couponManagerProvider != null;
    this.couponManagerProvider = couponManagerProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert storeLoaderProvider != null;
    this.storeLoaderProvider = storeLoaderProvider;
    assert realmProvider != null;
    this.realmProvider = realmProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<AnalyticsTracker> trackerProvider, Provider<CouponManager> couponManagerProvider, Provider<AppPreferences> settingsProvider, Provider<ApiClient> apiClientProvider, Provider<StoreLoader> storeLoaderProvider, Provider<io.realm.Realm> realmProvider) {
    return new MainActivityMembersInjector(trackerProvider, couponManagerProvider, settingsProvider, apiClientProvider, storeLoaderProvider, realmProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Throws before any field is touched, so a failing call leaves nothing half set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this order, one get() each; a provider that throws stops the rest
    // from being filled.
    instance.analyticsTracker = trackerProvider.get();
    instance.couponManager = couponManagerProvider.get();
    instance.appSettings = settingsProvider.get();
    instance.apiClient = apiClientProvider.get();
    instance.storeLoader = storeLoaderProvider.get();
    // Also filled from trackerProvider through a second get(). Whether it equals
    // analyticsTracker depends on that provider's scoping.
    instance.tracker = trackerProvider.get();
    instance.realm = realmProvider.get();
  }
}
