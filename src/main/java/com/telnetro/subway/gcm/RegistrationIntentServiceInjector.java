/*
 * Dagger-style members injector that fills the apiClient and preferences fields of a
 * RegistrationIntentService from two providers. The fields are package-visible, so this class must
 * stay in the same package as the service.
 */
package com.telnetro.subway.gcm;

import com.telnetro.subway.data.api.ApiClient;
import com.telnetro.subway.data.prefs.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationIntentServiceInjector implements MembersInjector<RegistrationIntentService> {

    private final Provider<ApiClient> apiClientProvider;
    private final Provider<AppPreferences> preferencesProvider;

    public RegistrationIntentServiceInjector(
            Provider<ApiClient> apiClientProvider,
            Provider<AppPreferences> preferencesProvider) {
        // These asserts run only when Java assertions are enabled; otherwise a null provider shows
        // up only when injectMembers calls it.
        assert apiClientProvider != null;
        this.apiClientProvider = apiClientProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public void injectMembers(RegistrationIntentService instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get is called on every injection, so whether instances are shared depends on how each
        // provider is scoped.
        instance.apiClient = apiClientProvider.get();
        instance.preferences = preferencesProvider.get();
    }

    public static MembersInjector<RegistrationIntentService> create(
            Provider<ApiClient> apiClientProvider,
            Provider<AppPreferences> preferencesProvider) {
        return new RegistrationIntentServiceInjector(apiClientProvider, preferencesProvider);
    }
}
