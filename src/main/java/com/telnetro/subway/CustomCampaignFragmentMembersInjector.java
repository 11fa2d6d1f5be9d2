/*
 * Fills CustomCampaignFragment's appSettings field from an AppPreferences provider. create only
 * wraps the constructor. injectMembers rejects a null fragment and calls get() once per injection,
 * so whether fragments share one AppPreferences depends on how that provider is scoped.
 */
package com.telnetro.subway;

import com.telnetro.subway.data.prefs.AppPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CustomCampaignFragmentMembersInjector implements MembersInjector<CustomCampaignFragment> {
  private final Provider<AppPreferences> settingsProvider;

  public CustomCampaignFragmentMembersInjector(Provider<AppPreferences> settingsProvider) {  
    // Only checked when assertions are enabled; otherwise a null provider fails later, in
    // injectMembers.
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<CustomCampaignFragment> create(Provider<AppPreferences> settingsProvider) {
    return new CustomCampaignFragmentMembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(CustomCampaignFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appSettings = settingsProvider.get();
  }
}
