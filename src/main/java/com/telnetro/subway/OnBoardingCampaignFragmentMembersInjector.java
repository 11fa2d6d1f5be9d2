/*
 * Fills OnBoardingCampaignFragment's appSettings field from an AppPreferences provider. create
 * only wraps the constructor. injectMembers rejects a null fragment and calls get() once per
 * injection, so whether fragments share one preferences object depends on the provider's scoping.
 */
package com.telnetro.subway;

import com.telnetro.subway.data.prefs.AppPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class OnBoardingCampaignFragmentMembersInjector implements MembersInjector<OnBoardingCampaignFragment> {
  private final Provider<AppPreferences> settingsProvider;

  public OnBoardingCampaignFragmentMembersInjector(Provider<AppPreferences> settingsProvider) {  
    // Checked only when assertions are enabled; otherwise a null provider fails at injection.
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<OnBoardingCampaignFragment> create(Provider<AppPreferences> settingsProvider) {
    return new OnBoardingCampaignFragmentMembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(OnBoardingCampaignFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appSettings = settingsProvider.get();
  }
}
