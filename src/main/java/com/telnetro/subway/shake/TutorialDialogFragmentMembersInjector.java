/*
 * Sets TutorialDialogFragment's analytics field from a dagger provider; the provider is stored
 * after an assert check, and injectMembers rejects a null target with a NullPointerException, then
 * asks the provider for one tracker.
 */
package com.telnetro.subway.shake;

import com.telnetro.subway.data.analytics.AnalyticsTracker;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TutorialDialogFragmentMembersInjector implements MembersInjector<TutorialDialogFragment> {
  private final Provider<AnalyticsTracker> analyticsProvider;

  public TutorialDialogFragmentMembersInjector(Provider<AnalyticsTracker> analyticsProvider) {
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<TutorialDialogFragment> create(
      Provider<AnalyticsTracker> analyticsProvider) {
    return new TutorialDialogFragmentMembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(TutorialDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analytics = analyticsProvider.get();
  }
}
