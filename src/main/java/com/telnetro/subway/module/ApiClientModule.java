/*
 * Turns the shared Retrofit into an ApiClient implementation with Retrofit.create, for
 * ApiClientFactory.
 */
package com.telnetro.subway.module;

import com.telnetro.subway.data.api.ApiClient;

import retrofit2.Retrofit;

public class ApiClientModule {

    ApiClient provideApiClient(Retrofit retrofit) {
        return retrofit.create(ApiClient.class);
    }

}
