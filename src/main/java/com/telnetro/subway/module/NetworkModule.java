package com.telnetro.subway.module;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.telnetro.subway.HttpClientConfig;
import com.telnetro.subway.data.api.model2.StoreList;
import com.telnetro.subway.data.api.parser.StoresDeserializer;
import com.telnetro.subway.di.module.interceptor.Interceptors;
import com.google.gson.b_2;
import com.google.gson.c_2;
import com.google.gson.f;
import com.google.gson.g;

import io.realm.m;

public class NetworkModule {

    /**
     * Both interceptors are made once per module instance, so every client built here shares them.
     */
    private final Interceptor loggingInterceptor = Interceptors.logging();

    private final Interceptor authInterceptor = Interceptors.auth();

    f provideGson() {
        return new g()
                .a("yyyy-MM-dd'T'HH:mm:ssZ")
                .a(StoreList.class, new StoresDeserializer())
                .a(new b_2() {
                    @Override
                    public boolean a(c_2 fieldAttributes) {
                        // Returns true only when fieldAttributes.a() equals m.class.
                        return fieldAttributes.a().equals(m.class);
                    }

                    @Override
                    public boolean a(java.lang.Class<?> aClass) {
                        // Always false, whatever the class.
                        return false;
                    }
                })
                .a();
    }

    /**
     * The RxJava adapter lets ApiClient methods return RxJava types. The converter uses the Gson
     * passed in, not a default one.
     */
    Retrofit provideRetrofit(OkHttpClient okHttpClient, f gson) {
        return new Retrofit.Builder()
                .baseUrl("https://promo-api.example/")
                .client(okHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * Interceptors run in the order added. Logging therefore sees each request before the auth
     * interceptor and before anything configure adds.
     */
    OkHttpClient provideOkHttpClient() {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.addInterceptor(loggingInterceptor);
        HttpClientConfig.configure(okHttpBuilder);
        okHttpBuilder.addInterceptor(authInterceptor);
        return okHttpBuilder.build();
    }

}
