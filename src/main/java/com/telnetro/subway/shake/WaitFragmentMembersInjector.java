/*
 * Assigns WaitFragment's CouponManager and analytics fields from dagger providers. The constructor
 * or create stores the providers after assert checks. injectMembers rejects a null fragment, then
 * takes one value from each provider; until it runs, both fields are null.
 */
package com.telnetro.subway.shake;

import com.telnetro.subway.coupon.CouponManager;
import com.telnetro.subway.data.analytics.AnalyticsTracker;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class WaitFragmentMembersInjector implements MembersInjector<WaitFragment> {
  private final Provider<CouponManager> couponControllerProvider;
  private final Provider<AnalyticsTracker> analyticsProvider;

  public WaitFragmentMembersInjector(
      Provider<CouponManager> couponControllerProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    assert couponControllerProvider != null;
    this.couponControllerProvider = couponControllerProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Static factory that does the same as calling the constructor.
   */
  public static MembersInjector<WaitFragment> create(
      Provider<CouponManager> couponControllerProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    return new WaitFragmentMembersInjector(couponControllerProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(WaitFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.couponController = couponControllerProvider.get();
    instance.analytics = analyticsProvider.get();
  }
}
