/*
 * Supplies application-level objects from the SubwayApplication given at construction: its
 * context, a CouponManager built from resources and preferences, a GcmNetworkManager and an
 * AnalyticsTracker. The matching factories call these methods, and the component caches every
 * result except the context.
 */
package com.telnetro.subway.module;

import android.content.Context;

import com.telnetro.subway.SubwayApplication;
import com.telnetro.subway.coupon.CouponManager;
import com.telnetro.subway.data.analytics.AnalyticsTracker;
import com.telnetro.subway.data.prefs.AppPreferences;
import com.google.android.gms.gcm.GcmNetworkManager;

public class AppModule {
    private final SubwayApplication application;

    public AppModule(SubwayApplication application) {
        this.application = application;
    }

    Context provideContext() {
        return application.getApplicationContext();
    }

    CouponManager provideResources(Context context, AppPreferences appPreferences) {
        return new CouponManager(context.getResources(), appPreferences);
    }

    GcmNetworkManager provideGcmNetworkManager() {
        return GcmNetworkManager.getInstance(application);
    }

    AnalyticsTracker provideDataProvider() {
        return new AnalyticsTracker(application);
    }
}
