/*
 * Robolectric tests for TempCampaignActivity that set up the activity, drag its swipe view like a
 * page turn, then check what the turn left behind. The first test grants fine location, simulates
 * a GPS fix and stores a StoreLocation with id 41 before the activity starts. It then expects the
 * coupon-used text with today's date, the coupon name in the temp_coupon preferences, and a
 * StoreLocation with id 42 whose address holds the redemption time. It also expects exactly one
 * JSON post to /api/coupons. The second test appends missing/ to the app.api.url system property,
 * expects RedeemQueueService to be started with tag REDEEM_QUEUE, and restores the property in
 * finally.
 */
package com.telnetro.subway.tempcampaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telnetro.subway.Stub;
import com.telnetro.subway.data.api.model.StoreLocation;
import com.telnetro.subway.data.api.model.StoreMigration;
import com.telnetro.subway.queue.RedeemQueueService;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import nl.subway.subway.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TempCampaignTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPageTurnRedeemsSavesStoresAndPostsTheCoupon() throws Exception {
        // Clears the posts recorded by Stub.SERVER, so the size check below counts only this
        // test's post.
        Stub.SERVER.clearPosts();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.09);
        here.setLongitude(5.12);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        // Opened before the activity starts, so row 41 exists at startup; the same instance is
        // queried for row 42 afterwards.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder(app)
                .schemaVersion(2L).migration(new StoreMigration()).build());
        StoreLocation earlier = new StoreLocation();
        earlier.setId(41);
        realm.beginTransaction();
        realm.copyToRealm(earlier);
        realm.commitTransaction();

        // Rounded down to whole seconds because the stored time has no fraction: 12345 ms becomes
        // 12000, so a redemption within the same second still passes redeemed >= before.
        long before = System.currentTimeMillis() / 1000 * 1000;
        TempCampaignActivity activity = Robolectric.setupActivity(TempCampaignActivity.class);
        turnPage(activity);

        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertEquals(app.getString(R.string.coupon_used_text, today),
                ((TextView) activity.findViewById(R.id.coupon_used_text)).getText().toString());
        String name = "june2017PulledChickenDealCoupon";
        // The "" default makes a missing key fail the contains check instead of throwing.
        assertTrue(app.getSharedPreferences("temp_coupon", 0).getString("temp_coupon_key", "").contains(name));

        StoreLocation stored = realm.where(StoreLocation.class).equalTo("id", 42).findFirst();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The address is read as a UTC time in seconds, then bounded between the start of the test
        // and now.
        long redeemed = iso.parse(stored.getAddress()).getTime();
        assertTrue(redeemed >= before && redeemed <= System.currentTimeMillis());
        // The post is awaited because it can arrive after the page turn returns; checking at once
        // could see an empty list.
        Stub.waitFor(() -> Stub.SERVER.posts("/api/coupons").size() == 1);
        // The latitude and longitude must equal the simulated fix (52.09, 5.12), so the post
        // carries that location.
        assertEquals("{\"couponName\":\"" + name + "\",\"date\":\"" + stored.getAddress()
                + "\",\"latitude\":52.09,\"longitude\":5.12}", Stub.SERVER.posts("/api/coupons").get(0));
    }

    @Test
    public void aFailedPostSchedulesTheRedeemQueue() {
        String url = System.getProperty("app.api.url");
        System.setProperty("app.api.url", url + "missing/");
        try {
            turnPage(Robolectric.setupActivity(TempCampaignActivity.class));
            // The peek leaves the start in place, so getNextStartedService below returns the same
            // intent.
            Stub.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
            Intent queue = shadowOf(app).getNextStartedService();
            assertEquals(RedeemQueueService.class.getName(), queue.getComponent().getClassName());
            assertEquals("REDEEM_QUEUE", queue.getStringExtra("tag"));
        } finally {
            System.setProperty("app.api.url", url);
        }
    }

    /** Drags the page from its right edge a little to the left, then lets the curl run out. */
    private static void turnPage(TempCampaignActivity activity) {
        // Runs the tasks pending on the main looper before the width is read.
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.findViewById(R.id.swipe_view);
        // Moves 20 pixels leftwards from the right edge; for a width of 480 that is 479 to 459.
        Stub.drag(page, page.getWidth() - 1, page.getWidth() - 21);
    }
}
