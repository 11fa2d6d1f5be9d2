/*
 * Dagger-style members injector for BaseActivity. It holds a provider of AnalyticsTracker and
 * writes provider.get() into the activity's tracker field, through either injectMembers or the
 * static injectTracker. Each injection calls get() again, so whether activities share one tracker
 * depends on the provider.
 */
package com.telnetro.subway;

import com.telnetro.subway.data.analytics.AnalyticsTracker;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class InjectionHelper implements MembersInjector<BaseActivity>
{
	private final Provider<AnalyticsTracker> trackerProvider;

	public InjectionHelper(Provider<AnalyticsTracker> trackerProvider) {
		assert trackerProvider != null;
		this.trackerProvider = trackerProvider;
	}

	public static MembersInjector<BaseActivity> create(Provider<AnalyticsTracker> trackerProvider) {
		return new InjectionHelper(trackerProvider);
	}

	public static void injectTracker(BaseActivity instance, Provider<AnalyticsTracker> trackerProvider) {
		instance.tracker = trackerProvider.get();
	}

	@Override
	public void injectMembers(BaseActivity instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.tracker = trackerProvider.get();
	}
}
