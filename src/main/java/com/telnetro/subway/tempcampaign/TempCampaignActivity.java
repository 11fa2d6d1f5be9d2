/*
 * Runs a single-coupon redemption screen. When the user finishes turning the page in the
 * PageTurnLayout, onPagingDone logs an analytics event and redeemCoupon records the redemption.
 * Recording saves a TempCampaign to preferences, writes a StoreLocation row to Realm with the
 * fixed coupon name, the last known location and the redemption time, and then posts that row to
 * the API. An unsuccessful or failed post schedules the RedeemQueueService task through
 * GcmNetworkManager. Dependencies are injected at the start of onCreate and the location fragment
 * is attached in onResume, so both are in place before a page turn can trigger a redemption.
 */
package com.telnetro.subway.tempcampaign;

import android.databinding.DataBindingUtil;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.telnetro.subway.BaseActivity;
import com.telnetro.subway.SubwayApplication;
import com.telnetro.subway.data.analytics.AnalyticsTracker;
import com.telnetro.subway.data.api.ApiClient;
import com.telnetro.subway.data.api.model.CouponRequest;
import com.telnetro.subway.data.api.model.StoreLocation;
import com.telnetro.subway.data.prefs.AppPreferences;
import com.telnetro.subway.databinding.ActivityTempCampaignBinding;
import com.telnetro.subway.queue.RedeemQueueService;
import com.telnetro.subway.util.LocationHelper;
import com.telnetro.subway.util.TimeFormatter;
import com.telnetro.subway.widget.PageTurnLayout;
import com.google.android.gms.gcm.GcmNetworkManager;

import io.realm.Realm;

import nl.subway.subway.R;

import retrofit2.Call;
import retrofit2.Response;

public class TempCampaignActivity extends BaseActivity implements LocationHelper.LocationCallback, PageTurnLayout.PageListener {

    /**
     * These fields are package-private so the injector in this package can assign them directly.
     * They stay null until the inject call in onCreate.
     */
    AnalyticsTracker analytics;
    ApiClient apiClient;
    Realm realm;
    GcmNetworkManager gcmNetworkManager;
    AppPreferences appSettings;
    private PageTurnLayout swipeView;
    private ActivityTempCampaignBinding binding;
    private LocationHelper locationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SubwayApplication) getApplication()).getAppComponent().inject(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_temp_campaign);
        setSupportActionBar(binding.toolbar);
        showUpButton();

        swipeView = (PageTurnLayout) findViewById(R.id.swipe_view);
        swipeView.setPageListener(this);

        // redeemCoupon overwrites this text with the formatted redemption date once the page turn
        // completes.
        binding.couponUsedText.setText(getString(R.string.coupon_used_text, "..."));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looking the fragment up by tag first reuses one the fragment manager already holds, for
        // example after the activity is recreated, instead of adding another copy on every resume.
        locationHelper = (LocationHelper) getSupportFragmentManager().findFragmentByTag("LocationHelper");
        if (locationHelper == null) {
            locationHelper = LocationHelper.newInstance();
            getSupportFragmentManager().beginTransaction().add(locationHelper, "LocationHelper").commit();
        }

        analytics.trackScreen("TemporaryCampaign", this);
    }

    @Override
    public void onPermissionGranted() {
    }

    @Override
    public void onPermissionDenied() {
    }

    @Override
    public void onLocationUpdate(Location location) {
    }

    @Override
    public void onInitialLocation(Location location) {

    }

    @Override
    public void onPagingDone() {
        Log.wtf("TempCampaignActivity", "onPaging is done! Disable the page turner");
        analytics.trackEvent("ui_Event", "RedeemCoupon", "june2017PulledChickenDealCoupon");
        redeemCoupon();
    }

    private void redeemCoupon() {

        // One timestamp feeds both the displayed date and the ISO string stored in the address
        // field, so the two always agree.
        long redeemTime = System.currentTimeMillis();

        String redeemDate = TimeFormatter.formatDate(redeemTime);
        binding.couponUsedText.setText(getString(R.string.coupon_used_text, redeemDate));


        TempCampaign tempCoupon = new TempCampaign(
                "june2017PulledChickenDealCoupon",
                1496613600000L, // start time
                1502661599000L
        );
        appSettings.saveTempCoupon(tempCoupon);

        // The null check below leaves the coordinates unset when no last location is available.
        Location location = locationHelper.getLastLocation();
        // iso time for address
        String address = TimeFormatter.formatIsoUtc(redeemTime);
        int couponId;

        // The next id is one past the current maximum, or 1 when the table is empty and max
        // returns null. For example, a highest id of 4 gives 5.
        if (realm.where(StoreLocation.class).max("id") != null) {
            couponId = (realm.where(StoreLocation.class).max("id").intValue() + 1);
        } else {
            couponId = 1;
        }

        StoreLocation coupon = new StoreLocation();
        coupon.setId(couponId);
        coupon.setName("june2017PulledChickenDealCoupon");

        if (location != null) {
            coupon.setLongitude(location.getLongitude());
            coupon.setLatitude(location.getLatitude());
        }

        coupon.setAddress(address);


        // copyToRealm needs an open write transaction. The row is committed before the network
        // call, so it exists locally whether or not the post succeeds.
        realm.beginTransaction();
        realm.copyToRealm(coupon);
        realm.commitTransaction();

        // The request wraps the unmanaged coupon object, not the managed copy that copyToRealm
        // returns.
        CouponRequest couponRequest = new CouponRequest(coupon);
        apiClient.postRedeemedCoupons(couponRequest).enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // A non-successful HTTP reply and a transport failure both go to the retry task;
                // only success is simply logged.
                if (!response.isSuccessful()) {
                    scheduleRedeemQueue();
                } else {
                    Log.v("TempCampaignActivity", "Success!");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                scheduleRedeemQueue();
            }
        });
    }

    /**
     * Redelivery is left to the scheduled RedeemQueueService task instead of being retried inline.
     */
    private void scheduleRedeemQueue() {
        gcmNetworkManager.schedule(RedeemQueueService.getRedeemTask());
    }

}
