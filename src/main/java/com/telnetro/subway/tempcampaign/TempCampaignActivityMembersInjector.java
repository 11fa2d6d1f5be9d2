/*
 * Implements dagger's MembersInjector for TempCampaignActivity. It keeps one Provider per
 * dependency, and injectMembers takes a value from each one and assigns it to the activity's
 * package-private fields. The constructor's non-null checks run only when Java assertions are
 * enabled; otherwise a null provider first shows up as a NullPointerException on get().
 */
package com.telnetro.subway.tempcampaign;

import com.telnetro.subway.InjectionHelper;
import com.telnetro.subway.data.analytics.AnalyticsTracker;
import com.telnetro.subway.data.api.ApiClient;
import com.telnetro.subway.data.prefs.AppPreferences;
import com.google.android.gms.gcm.GcmNetworkManager;

import dagger.MembersInjector;

import io.realm.Realm;

import javax.inject.Provider;

public final class TempCampaignActivityMembersInjector implements MembersInjector<TempCampaignActivity> {

    private final Provider<AnalyticsTracker> trackerProvider;
    private final Provider<ApiClient> apiClientProvider;
    private final Provider<Realm> realmProvider;
    private final Provider<GcmNetworkManager> gcmProvider;

    private final Provider<AppPreferences> settingsProvider;

    public TempCampaignActivityMembersInjector(Provider<AnalyticsTracker> trackerProvider, Provider<ApiClient> apiClientProvider, Provider<Realm> realmProvider, Provider<GcmNetworkManager> gcmProvider, Provider<AppPreferences> settingsProvider) {

        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
        assert apiClientProvider != null;
        this.apiClientProvider = apiClientProvider;
        assert realmProvider != null;
        this.realmProvider = realmProvider;
        assert gcmProvider != null;
        this.gcmProvider = gcmProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Static factory that is equivalent to calling the constructor with the same five providers.
     */
    public static MembersInjector<TempCampaignActivity> create(Provider<AnalyticsTracker> trackerProvider, Provider<ApiClient> apiClientProvider, Provider<Realm> realmProvider, Provider<GcmNetworkManager> gcmProvider, Provider<AppPreferences> settingsProvider) {
        return new TempCampaignActivityMembersInjector(trackerProvider, apiClientProvider, realmProvider, gcmProvider, settingsProvider);
    }

    @Override
    public void injectMembers(TempCampaignActivity instance) {

        // A null activity is rejected up front with an explicit message, rather than failing on
        // the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The tracker provider is also handed to InjectionHelper, and get() is then called
        // separately to fill the analytics field.
        InjectionHelper.injectTracker(instance, trackerProvider);
        instance.analytics = trackerProvider.get();
        instance.apiClient = apiClientProvider.get();
        instance.realm = realmProvider.get();
        instance.gcmNetworkManager = gcmProvider.get();
        instance.appSettings = settingsProvider.get();
    }

}
