/*
 * Fills the six injected fields of RedeemCouponActivity from dagger providers. The constructor and
 * create store the providers after assert checks, which run only when assertions are enabled.
 * injectMembers then takes one value from each provider for the package-private fields. The
 * analytics provider is used twice, once through InjectionHelper.injectTracker and once for the
 * analytics field, so it is asked for a value twice per injection.
 */
package com.telnetro.subway.shake;

import com.telnetro.subway.InjectionHelper;
import com.telnetro.subway.coupon.CouponManager;
import com.telnetro.subway.data.analytics.AnalyticsTracker;
import com.telnetro.subway.data.api.ApiClient;
import com.telnetro.subway.data.prefs.AppPreferences;
import com.google.android.gms.gcm.GcmNetworkManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class RedeemCouponActivityMembersInjector implements MembersInjector<RedeemCouponActivity> {
  private final Provider<AnalyticsTracker> analyticsProvider;
  private final Provider<CouponManager> couponControllerProvider;
  private final Provider<AppPreferences> sessionProvider;
  private final Provider<io.realm.Realm> realmProvider;
  private final Provider<GcmNetworkManager> networkManagerProvider;
  private final Provider<ApiClient> apiClientProvider;

  public RedeemCouponActivityMembersInjector(
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<CouponManager> couponControllerProvider,
      Provider<AppPreferences> sessionProvider,
      Provider<io.realm.Realm> realmProvider,
      Provider<GcmNetworkManager> networkManagerProvider,
      Provider<ApiClient> apiClientProvider) {
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert couponControllerProvider != null;
    this.couponControllerProvider = couponControllerProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert realmProvider != null;
    this.realmProvider = realmProvider;
    assert networkManagerProvider != null;
    this.networkManagerProvider = networkManagerProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  /**
   * Static factory taking the providers in the same order as the constructor.
   */
  public static MembersInjector<RedeemCouponActivity> create(
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<CouponManager> couponControllerProvider,
      Provider<AppPreferences> sessionProvider,
      Provider<io.realm.Realm> realmProvider,
      Provider<GcmNetworkManager> networkManagerProvider,
      Provider<ApiClient> apiClientProvider) {
    return new RedeemCouponActivityMembersInjector(
        analyticsProvider,
        couponControllerProvider,
        sessionProvider,
        realmProvider,
        networkManagerProvider,
        apiClientProvider);
  }

  @Override
  public void injectMembers(RedeemCouponActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself is passed to InjectionHelper before any field is assigned below.
    InjectionHelper.injectTracker(instance, analyticsProvider);
    instance.couponController = couponControllerProvider.get();
    instance.sessionState = sessionProvider.get();
    // The Realm instance comes from the provider, so opening and closing it is not handled in this
    // class.
    instance.realm = realmProvider.get();
    instance.networkManager = networkManagerProvider.get();
    // Second get() on the analytics provider; whether it returns the same tracker as the
    // InjectionHelper call depends on how the provider is scoped.
    instance.analytics = analyticsProvider.get();
    instance.apiClient = apiClientProvider.get();
  }
}
