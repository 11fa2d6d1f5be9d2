/*
 * Tests RedeemQueueService. It sends each queued redemption to /api/coupons and deletes its
 * StoreLocation row once the post succeeds. When the API answers with an error it keeps the row
 * and schedules itself again. As the posted JSON shows, a queued redemption is a StoreLocation row
 * whose name holds the coupon name and whose address holds the redemption time. The Realm is
 * opened at schema version 2 with StoreMigration, the version StoreMigrationTest expects to be
 * written.
 */
package com.telnetro.subway.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.telnetro.subway.Stub;
import com.telnetro.subway.data.api.model.StoreLocation;
import com.telnetro.subway.data.api.model.StoreMigration;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RedeemQueueServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Realm realm = Realm.getInstance(new RealmConfiguration.Builder(app)
            .schemaVersion(2L).migration(new StoreMigration()).build());

    @Test
    public void postsEachPendingRedemptionAndDeletesItOncePosted() {
        // Posts left over from earlier tests would break the count of two.
        Stub.SERVER.clearPosts();
        // ids and longitudes differ, so only a lookup by id finds the posted row
        store(7, 52.37, 4.89);
        store(8, 51.92, 4.47);
        runScheduledQueue();

        // Both rows must be gone before the posts are counted.
        Stub.waitFor(() -> realm.where(StoreLocation.class).findAll().isEmpty());
        List<String> posts = Stub.SERVER.posts("/api/coupons");
        assertEquals(2, posts.size());
        // The row with name c7 is posted with that name as couponName, its address text as date,
        // and its own latitude and longitude.
        assertTrue(posts.contains("{\"couponName\":\"c7\",\"date\":\"2017-06-05T12:00:00+00:00\","
                + "\"latitude\":52.37,\"longitude\":4.89}"));
    }

    @Test
    public void anErrorAnswerKeepsTheRedemptionAndReschedules() {
        String url = System.getProperty("app.api.url");
        // A path the stub does not serve gives an error answer, and finally restores the URL for
        // the other tests.
        System.setProperty("app.api.url", url + "missing/");
        try {
            store(3, 52.0, 5.0);
            runScheduledQueue();

            // The retry shows up as a newly started RedeemQueueService intent that carries the
            // REDEEM_QUEUE tag.
            Stub.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
            Intent again = shadowOf(app).getNextStartedService();
            assertEquals(RedeemQueueService.class.getName(), again.getComponent().getClassName());
            assertEquals("REDEEM_QUEUE", again.getStringExtra("tag"));
            assertEquals(1, realm.where(StoreLocation.class).findAll().size());
        } finally {
            System.setProperty("app.api.url", url);
        }
    }

    private void runScheduledQueue() {
        // Scheduling through GcmNetworkManager leaves a started-service intent in the shadow, and
        // the test then creates and runs the service with that intent, as the scheduler would.
        GcmNetworkManager.getInstance(app).schedule(RedeemQueueService.getRedeemTask());
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(RedeemQueueService.class, start).create().startCommand(0, 1);
    }

    private void store(int id, double latitude, double longitude) {
        // Fills a row the way a redemption is queued: the name becomes couponName and the address
        // becomes the date text.
        StoreLocation location = new StoreLocation();
        location.setId(id);
        location.setName("c" + id);
        location.setAddress("2017-06-05T12:00:00+00:00");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        realm.beginTransaction();
        realm.copyToRealm(location);
        realm.commitTransaction();
    }
}
