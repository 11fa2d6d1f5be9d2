/*
 * Assigns the three injected fields of RedeemQueueService from dagger providers. The constructor
 * stores the providers after assert checks, which run only when assertions are enabled.
 * injectMembers then calls get() on each provider and writes the result into the service's
 * package-private fields. It must run before the service uses Realm, the API client or the
 * scheduler.
 */
package com.telnetro.subway.queue;

import com.telnetro.subway.data.api.ApiClient;
import com.google.android.gms.gcm.GcmNetworkManager;

import dagger.MembersInjector;
import io.realm.RealmConfiguration;
import javax.inject.Provider;

public final class RedeemQueueServiceMembersInjector implements MembersInjector<RedeemQueueService> {
  private final Provider<RealmConfiguration> realmConfigurationProvider;
  private final Provider<ApiClient> apiClientProvider;
  private final Provider<GcmNetworkManager> networkManagerProvider;

  public RedeemQueueServiceMembersInjector(
      Provider<RealmConfiguration> realmConfigurationProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<GcmNetworkManager> networkManagerProvider) {
    assert realmConfigurationProvider != null;
    this.realmConfigurationProvider = realmConfigurationProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert networkManagerProvider != null;
    this.networkManagerProvider = networkManagerProvider;
  }

  /**
   * Static factory that does the same as calling the constructor.
   */
  public static MembersInjector<RedeemQueueService> create(
      Provider<RealmConfiguration> realmConfigurationProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<GcmNetworkManager> networkManagerProvider) {
    return new RedeemQueueServiceMembersInjector(
        realmConfigurationProvider, apiClientProvider, networkManagerProvider);
  }

  @Override
  public void injectMembers(RedeemQueueService instance) {
    // A null target is rejected with a NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.realmConfiguration = realmConfigurationProvider.get();
    instance.apiClient = apiClientProvider.get();
    instance.networkManager = networkManagerProvider.get();
  }
}
