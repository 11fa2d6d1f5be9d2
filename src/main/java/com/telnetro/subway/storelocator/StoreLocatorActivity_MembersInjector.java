/*
 * Dagger members injector that fills StoreLocatorActivity's package-visible fields realm,
 * storeLoader and analytics from the three providers passed in. It first hands the instance and
 * the analytics provider to InjectionHelper.injectTracker.
 */
package com.telnetro.subway.storelocator;

import com.telnetro.subway.InjectionHelper;
import com.telnetro.subway.data.analytics.AnalyticsTracker;

import dagger.MembersInjector;

import io.realm.Realm;

import javax.inject.Provider;

public final class StoreLocatorActivity_MembersInjector implements MembersInjector<StoreLocatorActivity> {
	private final Provider<AnalyticsTracker> analyticsProvider;

	private final Provider<Realm> realmProvider;

	private final Provider<StoreLoader> storeLoaderProvider;

	public StoreLocatorActivity_MembersInjector(
      	Provider<AnalyticsTracker> analyticsProvider,
      	Provider<Realm> realmProvider,
      	Provider<StoreLoader> storeLoaderProvider) {
    	// These null checks only run when Java assertions are enabled.
    	assert analyticsProvider != null;
    	this.analyticsProvider = analyticsProvider;
    	assert realmProvider != null;
    	this.realmProvider = realmProvider;
    	assert storeLoaderProvider != null;
    	this.storeLoaderProvider = storeLoaderProvider;
  	}

	public static MembersInjector<StoreLocatorActivity> create(
      	Provider<AnalyticsTracker> analyticsProvider,
      	Provider<Realm> realmProvider,
      	Provider<StoreLoader> storeLoaderProvider) {
    	return new StoreLocatorActivity_MembersInjector(
        	analyticsProvider, realmProvider, storeLoaderProvider);
  	}

	@Override
	public void injectMembers(StoreLocatorActivity instance) {
    	// A null target fails before any provider is queried.
    	if (instance == null) {
      		throw new NullPointerException("Cannot inject members into a null reference");
    	}
    	// Runs before the three fields below are assigned, so at this point the instance's realm,
    	// storeLoader and analytics are not yet set by this injector.
    	InjectionHelper.injectTracker(instance, analyticsProvider);
    	instance.realm = realmProvider.get();
    	instance.storeLoader = storeLoaderProvider.get();
    	// Calls analyticsProvider.get() separately from the injectTracker call above.
    	instance.analytics = analyticsProvider.get();
  	}
}
