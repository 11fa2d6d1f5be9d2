/*
 * Supplies the two OkHttp interceptors for the API client: one logs each call at BASIC level, the
 * other adds the Authorization header. Neither keeps state between calls.
 */
package com.telnetro.subway.di.module.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The interceptors of the API client. The API key is not part of the code: it comes from the
 * app.api.key setting, and without it no Authorization header is sent.
 */
public final class Interceptors {

    private Interceptors() {
    }

    public static Interceptor logging() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return interceptor;
    }

    public static Interceptor auth() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The property is read on every request, not once, so setting or clearing it takes
                // effect from the next call.
                String key = System.getProperty("app.api.key");
                Request request = chain.request();
                if (key == null) {
                    return chain.proceed(request);
                }
                // header replaces any Authorization value the request already carries instead of
                // adding a second one.
                return chain.proceed(request.newBuilder().header("Authorization", key).build());
            }
        };
    }
}
