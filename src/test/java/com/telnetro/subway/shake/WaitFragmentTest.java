/*
 * Checks the countdowns driven by CouponManager. A redeemed coupon shows the wait fragment
 * counting down to its end, which then gives way to the shake screen. Destroying MainActivity
 * stops both the open and the redeemed countdowns. Coupons are written straight into the "coupon"
 * preferences while the activity is paused, so resume picks them up.
 */
package com.telnetro.subway.shake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.telnetro.subway.MainActivity;
import com.telnetro.subway.Stub;

import java.time.Duration;

import nl.subway.subway.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WaitFragmentTest {

    @Test
    public void closedCouponCountsDownToItsEndThenShakeReturns() throws Exception {
        assertNotNull(Stub.SERVER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The coupon is written while the activity is paused, so it is read on resume, not during
        // setup.
        MainActivity activity = controller.pause().get();
        long end = System.currentTimeMillis() + 4000;
        activity.getSharedPreferences("coupon", Context.MODE_PRIVATE).edit()
                .putString("current_coupon", "{\"id\":2,\"end\":" + end + ",\"redeemed\":true}").commit();
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("wait_frag"));
        // With about four seconds left, the countdown reads 00:00:0x.
        assertTrue(((TextView) activity.findViewById(R.id.countdown)).getText().toString().startsWith("00:00:0"));
        Stub.assertInside(activity.findViewById(R.id.waiting_coupon_root), activity.findViewById(R.id.countdown_layout));

        // The end is a wall-clock time, so the test sleeps in real time until 50 ms past it, then
        // idles the looper so the pending countdown work runs.
        Thread.sleep(Math.max(0, end - System.currentTimeMillis()) + 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("wait_frag"));
        assertEquals(activity.getString(R.string.shake_title),
                ((TextView) activity.findViewById(R.id.shake_title)).getText().toString());
    }

    @Test
    public void leavingTheAppStopsTheCouponCountdowns() {
        assertNotNull(Stub.SERVER);
        // An open coupon counts down on the shake screen, a redeemed one on the wait screen.
        for (boolean redeemed : new boolean[] {false, true}) {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            controller.get().getSharedPreferences("coupon", Context.MODE_PRIVATE).edit().putString("current_coupon",
                    "{\"id\":2,\"end\":" + (System.currentTimeMillis() + 3000) + ",\"redeemed\":" + redeemed + "}").commit();
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(((TextView) controller.get().findViewById(R.id.countdown)).getText().toString().startsWith("00:00:0"));
            // After destroy, five seconds of looper time would pass the 3 s end. No "Next state"
            // log under the CouponManager tag means no countdown step ran once the activity was
            // gone.
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertTrue(ShadowLog.getLogsForTag("CouponManager").stream().noneMatch(l -> l.msg.startsWith("Next state")));
        }
    }
}
