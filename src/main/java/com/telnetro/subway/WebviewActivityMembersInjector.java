/*
 * Fills WebviewActivity's tracker field from an AnalyticsTracker provider. create only wraps the
 * constructor, and injectMembers throws on a null activity before assigning anything. Whether
 * separate activities get the same tracker depends on how the provider is scoped.
 */
package com.telnetro.subway;

import com.telnetro.subway.data.analytics.AnalyticsTracker;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class WebviewActivityMembersInjector implements MembersInjector<WebviewActivity> {
  private final Provider<AnalyticsTracker> trackerProvider;

  public WebviewActivityMembersInjector(Provider<AnalyticsTracker> trackerProvider) {  
    // Checked only when assertions are enabled; a null provider otherwise fails later, inside
    // injectMembers.
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<WebviewActivity> create(Provider<AnalyticsTracker> trackerProvider) {
    return new WebviewActivityMembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(WebviewActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct assignment requires tracker to stay non-private. get() runs on every
    // injection.
    instance.tracker = trackerProvider.get();
  }
}
