/*
 * Assigns ShakeFragment's three injected fields from dagger providers. The constructor stores the
 * providers after assert checks, and injectMembers rejects a null fragment, then asks each
 * provider for one value; until it runs, the fields stay null.
 */
package com.telnetro.subway.shake;

import com.telnetro.subway.coupon.CouponManager;
import com.telnetro.subway.data.analytics.AnalyticsTracker;
import com.telnetro.subway.data.prefs.AppPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ShakeFragmentMembersInjector implements MembersInjector<ShakeFragment> {
  private final Provider<AppPreferences> sessionProvider;
  private final Provider<CouponManager> couponControllerProvider;
  private final Provider<AnalyticsTracker> analyticsProvider;

  public ShakeFragmentMembersInjector(
      Provider<AppPreferences> sessionProvider,
      Provider<CouponManager> couponControllerProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert couponControllerProvider != null;
    this.couponControllerProvider = couponControllerProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor.
   */
  public static MembersInjector<ShakeFragment> create(
      Provider<AppPreferences> sessionProvider,
      Provider<CouponManager> couponControllerProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    return new ShakeFragmentMembersInjector(
        sessionProvider, couponControllerProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(ShakeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sessionState = sessionProvider.get();
    instance.couponController = couponControllerProvider.get();
    instance.analytics = analyticsProvider.get();
  }
}
