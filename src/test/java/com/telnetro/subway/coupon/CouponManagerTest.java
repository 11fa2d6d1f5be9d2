/*
 * Checks how CouponManager turns the coupon saved in the "coupon" preferences into a state number
 * (0 for no coupon, 1 for an open coupon, 2 for a redeemed one) and how it reports state changes
 * to listeners. The tests either drive the manager itself or write the stored JSON directly with
 * save, then read the state back through refreshState.
 */
package com.telnetro.subway.coupon;

import static org.junit.Assert.*;

import android.content.Context;

import com.telnetro.subway.data.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CouponManagerTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences(app);
    private final CouponManager manager = new CouponManager(app.getResources(), prefs);

    /**
     * Writes the stored coupon as JSON with id 3 and an end time fromNow ms after the present, so
     * save(-1, ...) gives a coupon that ended 1 ms ago; commit writes at once, so the next
     * refreshState reads it.
     */
    private void save(long fromNow, boolean redeemed) {
        app.getSharedPreferences("coupon", Context.MODE_PRIVATE).edit().putString("current_coupon", "{\"id\":3,\"end\":"
                + (System.currentTimeMillis() + fromNow) + ",\"redeemed\":" + redeemed + "}").commit();
    }

    @Test
    public void stateFollowsTheSavedCoupon() {
        assertEquals(0, manager.refreshState());
        manager.setPendingCoupon(manager.randomCoupon());
        manager.saveCoupon();
        assertEquals(1, manager.refreshState());
        prefs.markCurrentCouponUsed();
        assertEquals(2, manager.refreshState());
        // Nothing is pending after the first saveCoupon, so this call must not touch the stored
        // redeemed coupon.
        manager.saveCoupon(); // nothing pending: the redeemed coupon stays
        assertEquals(2, manager.refreshState());

        // Once the end has passed the state is 0, whether or not the coupon was redeemed.
        save(-1, true);
        assertEquals(0, manager.refreshState());
        save(-1, false);
        assertEquals(0, manager.refreshState());
        // A fresh manager still restores id 3 from the expired entry and takes its name from the
        // resources.
        assertEquals("Gratis 6-inch sub", new CouponManager(app.getResources(), prefs).getRestoredCoupon().getName());
    }

    @Test
    public void advanceStateTellsEachListenerTheNewState() {
        final StringBuilder calls = new StringBuilder();
        CouponStateListener listener = new CouponStateListener() {
            public void onNoCoupon() { calls.append("none "); }
            public void onOpenCoupon() { calls.append("open "); }
            public void onClosedCoupon() { calls.append("closed "); }
        };
        manager.addListener(listener);
        manager.advanceState();
        save(60000, false);
        manager.advanceState();
        save(60000, true);
        manager.refreshAndNotify();
        manager.removeListener(listener);
        manager.advanceState();
        // The expected text shows that advanceState and refreshAndNotify each send one callback
        // for the current state, and that nothing reaches the listener after removeListener.
        assertEquals("none open closed ", calls.toString());
    }
}
