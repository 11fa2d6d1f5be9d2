/*
 * Shows the coupon the user has won and records its redemption. onCreate loads the saved user
 * coupon and the restored coupon from CouponManager and finishes at once if either is missing.
 * Otherwise it binds the coupon view, starts its countdown and expands the view after a short
 * delay. When the page-turn gesture completes, onPagingDone logs an analytics event, and
 * saveRedeemedCoupon marks the coupon used, advances the coupon state, appends a queue row to
 * Realm and schedules RedeemQueueService to upload it. When the countdown ends, refresh closes the
 * screen.
 */
package com.telnetro.subway.shake;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import com.telnetro.subway.BaseActivity;
import com.telnetro.subway.SubwayApplication;
import com.telnetro.subway.coupon.Coupon;
import com.telnetro.subway.coupon.UserCoupon;
import com.telnetro.subway.coupon.CouponManager;
import com.telnetro.subway.coupon.CouponRefreshListener;
import com.telnetro.subway.data.analytics.AnalyticsTracker;
import com.telnetro.subway.data.api.ApiClient;
import com.telnetro.subway.data.api.model.StoreLocation;
import com.telnetro.subway.data.prefs.AppPreferences;
import com.telnetro.subway.queue.RedeemQueueService;
import com.telnetro.subway.util.LocationHelper;
import com.telnetro.subway.util.TimeFormatter;
import com.telnetro.subway.widget.PageTurnLayout;
import com.telnetro.subway.widget.YourCouponView;
import com.google.android.gms.gcm.GcmNetworkManager;

import nl.subway.subway.R;

public class RedeemCouponActivity extends BaseActivity implements CouponRefreshListener, LocationHelper.LocationCallback, PageTurnLayout.PageListener {

    /**
     * Package-private injected fields, assigned by RedeemCouponActivityMembersInjector during
     * onCreate before anything below uses them.
     */
    AppPreferences sessionState;
    CouponManager couponController;
    io.realm.Realm realm;
    GcmNetworkManager networkManager;
    ApiClient apiClient;
    AnalyticsTracker analytics;

    private YourCouponView yourCouponView;
    private UserCoupon shakeCoupon;
    private Coupon redeemableCoupon;
    private TextView titleView;
    private TextView disclaimerView;
    private PageTurnLayout pageTurnLayout;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_coupon);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ((SubwayApplication) getApplication()).getAppComponent().inject(this);

        shakeCoupon = couponController.loadSavedCoupon();

        redeemableCoupon = couponController.getRestoredCoupon();

        // Every view binding below needs both coupons, so the screen closes before any view is
        // bound if either is missing.
        if (shakeCoupon == null || redeemableCoupon == null) {
            finish();
            return;
        }

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        showUpButton();

        pageTurnLayout = (PageTurnLayout) findViewById(R.id.swipe_view);
        pageTurnLayout.setPageListener(this);

        yourCouponView = (YourCouponView) findViewById(R.id.coupon_to_redeem);
        yourCouponView.setYourCoupon(redeemableCoupon);
        // Counts down to the user coupon's end time; the view reports the end through the listener
        // set on the next line, and that report arrives here as refresh().
        yourCouponView.startCountdown(shakeCoupon.getEnd());
        yourCouponView.setCountDownListener(this);

        titleView = (TextView) findViewById(R.id.redeem_title);
        disclaimerView = (TextView) findViewById(R.id.disclaimer);
        disclaimerView.setText(redeemableCoupon.getDisclaimer());

        // The coupon view expands 350 ms after onCreate rather than immediately.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                yourCouponView.expand(false);
            }
        }, 350);
    }

    /**
     * Runs when the page turn completes. The screen and the coupon state are updated first; the
     * Realm row and the upload schedule follow.
     */
    private void saveRedeemedCoupon() {
        titleView.setText(R.string.redeemed_title);

        long now = System.currentTimeMillis();
        String nowFormatted = TimeFormatter.formatDate(now);
        TextView usedDate = (TextView) findViewById(R.id.coupon_used_date);
        usedDate.setText(nowFormatted);
        yourCouponView.showRedeemed();
        sessionState.markCurrentCouponUsed();
        couponController.advanceState();

        String nowIsoUTC = TimeFormatter.formatIsoUtc(now);
        // Redeem id must be incremented from the last pending coupon
        Number num = realm.where(StoreLocation.class).max("id");
        // The new id is the queue's highest id plus one, or 1 when max returns null for an empty
        // queue; for example, rows with ids 3 and 4 give 5.
        int nextId = (num == null) ? 1 : (realm.where(StoreLocation.class).max("id").intValue() + 1);
        StoreLocation loc = new StoreLocation();
        loc.setId(nextId);
        loc.setName(redeemableCoupon.getName());
        // The address field holds the redemption time as formatted by formatIsoUtc.
        loc.setAddress(nowIsoUTC);

        // The row is committed before scheduling, so the row exists by the time the service reads
        // the queue.
        realm.beginTransaction();
        realm.copyToRealm(loc);
        realm.commitTransaction();
        // Schedules the shared task; because update-current is set, a run already queued is
        // replaced rather than duplicated.
        networkManager.schedule(RedeemQueueService.getRedeemTask());
    }

    /**
     * Required by LocationHelper.LocationCallback; this screen does nothing with location updates.
     */
    @Override
    public void onInitialLocation(Location location) {

    }

    @Override
    public void onLocationUpdate(Location location) {

    }

    @Override
    public void refresh() {
        // When the coupon countdown finishes, the screen closes.
        finish();
    }

    @Override
    public void onPagingDone() {
        Log.wtf("Redeem", "onPaging is done! Disable the page turner");
        analytics.trackEvent("ui_Event", "RedeemCoupon", redeemableCoupon.getName());
        saveRedeemedCoupon();
    }

    @Override
    public void onPermissionGranted() {

    }

    @Override
    public void onPermissionDenied() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        analytics.trackScreen("Redeem", this);
    }
}
