package com.telnetro.subway;

import okhttp3.OkHttpClient;

/**
 * Static configuration hooks. Neither changes the application or the OkHttp builder.
 */
public class AppModule {

    // Intentionally empty hook.
    public static void configureApplication(SubwayApplication subwayApplication)
    {
    }

    // Intentionally empty hook.
    public static void configureHttpClient(OkHttpClient.Builder builder)
    {
    }
}
