/*
 * Builds the HTTP stack behind the API client: an OkHttpClient with interceptors, a Gson set up
 * for the API's dates, store lists and Realm objects, and a Retrofit joining the two. The
 * component's factories call these methods and cache each result, so one client, one Gson and one
 * Retrofit exist per component.
 */
package com.telnetro.subway.module;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.telnetro.subway.data.api.model.StoreList;
import com.telnetro.subway.data.api.parser.StoresDeserializer;
import com.telnetro.subway.di.module.interceptor.Interceptors;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.RealmObject;

public class NetworkModule {

    /**
     * Both interceptors are created when the module is constructed, so every client built by one
     * NetworkModule shares them.
     */
    private final Interceptor loggingInterceptor = Interceptors.logging();

    private final Interceptor authInterceptor = Interceptors.auth();

    Gson provideGson() {
        // The pattern expects a date, a literal T, a time with seconds and an RFC 822 zone offset
        // such as +0100, with no fractional seconds. StoreList values are parsed by
        // StoresDeserializer instead of by Gson's reflection.
        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .registerTypeAdapter(StoreList.class, new StoresDeserializer())
                .setExclusionStrategies(new ExclusionStrategy() {
                    // Uses equals rather than isAssignableFrom, so fields declared on RealmObject
                    // itself are skipped while fields declared in its subclasses are still
                    // serialized.
                    @Override
                    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                        // Returns true only when the declaring class is RealmObject.
                        return fieldAttributes.getDeclaringClass().equals(RealmObject.class);
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> aClass) {
                        return false;
                    }
                })
                .create();
    }

    Retrofit provideRetrofit(OkHttpClient okHttpClient, Gson gson) {
        // The base URL comes from the app.api.url system property, falling back to the built-in
        // default when the property is unset.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("app.api.url", "https://promo-api.example/"))
                .client(okHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    OkHttpClient provideOkHttpClient() {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        // OkHttp runs application interceptors in the order they were added: logging first, then
        // whatever com.telnetro.subway.AppModule.configureHttpClient adds, then auth last. Logging
        // therefore sees each request before the auth interceptor handles it.
        okHttpBuilder.addInterceptor(loggingInterceptor);
        com.telnetro.subway.AppModule.configureHttpClient(okHttpBuilder);
        okHttpBuilder.addInterceptor(authInterceptor);
        return okHttpBuilder.build();
    }

}
