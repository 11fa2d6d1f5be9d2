/*
 * Covers the redeem screen for a coupon that setUp saves as open. A drag across the swipe view
 * marks the coupon redeemed, queues a StoreLocation row for RedeemQueueService and starts that
 * service, while the drags in the second test change nothing. An unknown or missing saved coupon
 * makes the activity finish. The first test reaches the screen through MainActivity's shake button
 * and checks that MainActivity shows the wait fragment on return.
 */
package com.telnetro.subway.shake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.telnetro.subway.MainActivity;
import com.telnetro.subway.Stub;
import com.telnetro.subway.coupon.Coupon;
import com.telnetro.subway.coupon.CouponManager;
import com.telnetro.subway.data.api.model.StoreLocation;
import com.telnetro.subway.data.prefs.AppPreferences;
import com.telnetro.subway.queue.RedeemQueueService;

import nl.subway.subway.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RedeemCouponActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private Coupon coupon;

    @Before
    public void setUp() {
        // Fails the test at once if Stub.SERVER is null.
        assertNotNull(Stub.SERVER);
        CouponManager manager = new CouponManager(app.getResources(), new AppPreferences(app));
        // Saving a random coupon through CouponManager means each test starts with a known, open
        // coupon.
        coupon = manager.randomCoupon();
        manager.setPendingCoupon(coupon);
        manager.saveCoupon();
    }

    private static String text(RedeemCouponActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pageTurnFromTheShakeScreenRedeemsStoresQueuesAndShowsWait() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.shake_button).performClick();
        Intent redeem = shadowOf(main.get()).getNextStartedActivity();
        // Main is paused, saved and stopped as it would be behind the redeem screen, and clearing
        // started services leaves only those started by the redemption to check.
        main.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(main.get().getApplication()).clearStartedServices();
        RedeemCouponActivity activity = Robolectric.buildActivity(RedeemCouponActivity.class, redeem).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A freshly saved coupon counts down from just under 24 hours.
        assertTrue(text(activity, R.id.countdown).startsWith("23:59:"));
        Stub.assertInside(activity.findViewById(R.id.your_coupon_root), activity.findViewById(R.id.countdown_layout));
        assertEquals(coupon.getDisclaimer(), text(activity, R.id.disclaimer));
        // A row with id 7 already exists, so the redemption row is expected at id 8, one above it.
        StoreLocation earlier = new StoreLocation();
        earlier.setId(7);
        activity.realm.beginTransaction();
        activity.realm.copyToRealm(earlier);
        activity.realm.commitTransaction();

        int width = activity.findViewById(R.id.swipe_view).getWidth();
        // A drag that starts two pixels from the right edge and is released at 70% of the width
        // counts as a redemption.
        Stub.drag(activity.findViewById(R.id.swipe_view), width - 2, width * 0.7f);
        assertEquals(activity.getString(R.string.redeemed_title), text(activity, R.id.redeem_title));
        assertTrue(text(activity, R.id.coupon_used_date).matches("\\d\\d-\\d\\d-20\\d\\d"));
        assertEquals(activity.getString(R.string.redeemed_coupon), text(activity, R.id.countdown_label));
        Stub.assertInside(activity.findViewById(R.id.your_coupon_root), activity.findViewById(R.id.countdown_layout));
        // The stored coupon's redeemed flag and state 2 from the controller must agree.
        assertTrue(activity.sessionState.getCurrentCouponPref().get().isRedeemed());
        assertEquals(2, activity.couponController.refreshState());
        StoreLocation stored = activity.realm.where(StoreLocation.class).equalTo("id", 8).findFirst();
        assertEquals(coupon.getName(), stored.getName());
        // The address holds the redemption time as a timestamp with a +0000 offset, which is the
        // date text the queue posts.
        assertTrue(stored.getAddress().matches("20\\d\\d-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\+0000"));

        Intent queued = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(RedeemQueueService.class.getName(), queued.getComponent().getClassName());
        assertEquals("REDEEM_QUEUE", queued.getStringExtra("tag"));

        // Back in MainActivity, the redeemed coupon brings up the wait fragment.
        main.restart().resume();
        assertTrue(main.get().getSupportFragmentManager().findFragmentByTag("wait_frag") instanceof WaitFragment);
    }

    @Test
    public void dragFromTheMiddleOrLetGoBeforeHalfDoesNotRedeem() {
        RedeemCouponActivity activity = Robolectric.setupActivity(RedeemCouponActivity.class);
        int width = activity.findViewById(R.id.swipe_view).getWidth();
        // One drag starts in the middle and the other starts at the edge but ends at 30% of the
        // width; neither redeems, writes a row or starts the queue.
        Stub.drag(activity.findViewById(R.id.swipe_view), width / 2, width - 2);
        Stub.drag(activity.findViewById(R.id.swipe_view), width - 2, width * 0.3f);
        assertEquals(activity.getString(R.string.redeem_hint), text(activity, R.id.redeem_title));
        assertFalse(activity.sessionState.getCurrentCouponPref().get().isRedeemed());
        assertEquals(0, activity.realm.where(StoreLocation.class).findAll().size());
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
    }

    @Test
    public void withoutAKnownSavedCouponItFinishes() {
        // Id 9 is not a known coupon, so the activity finishes; it finishes too once the
        // preferences are cleared and no coupon is stored.
        app.getSharedPreferences("coupon", Context.MODE_PRIVATE).edit()
                .putString("current_coupon", "{\"id\":9,\"end\":" + (System.currentTimeMillis() + 60000) + "}").commit();
        assertTrue(Robolectric.setupActivity(RedeemCouponActivity.class).isFinishing());
        app.getSharedPreferences("coupon", Context.MODE_PRIVATE).edit().clear().commit();
        assertTrue(Robolectric.setupActivity(RedeemCouponActivity.class).isFinishing());
    }
}
