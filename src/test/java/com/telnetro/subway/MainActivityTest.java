/*
 * Checks MainActivity's navigation under Robolectric. Drawer items and footer tabs must start the
 * expected activities with the expected page extra, and back must close an open drawer before it
 * finishes the activity. Resuming must pick the wait or shake fragment from the stored coupon.
 * Each test first starts the stub server, then builds a fresh activity through setup, which takes
 * it to resumed.
 */
package com.telnetro.subway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.telnetro.subway.coupon.Coupon;
import com.telnetro.subway.coupon.UserCoupon;
import com.telnetro.subway.data.prefs.AppPreferences;
import com.telnetro.subway.shake.ShakeFragment;
import com.telnetro.subway.shake.WaitFragment;
import com.telnetro.subway.storelocator.StoreLocatorActivity;

import nl.subway.subway.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        assertNotNull(Stub.SERVER);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private Intent nextStarted() {
        // Takes the oldest activity start recorded on the application, so each call consumes one
        // start and the next call sees the following one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void drawerItemsReachTheirPages() {
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.navigation_view);
        assertEquals(7, navigation.getMenu().size());

        navigation.getMenu().performIdentifierAction(R.id.drawer_about, 0);
        Intent page = nextStarted();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        // WebviewActivity gets its page from this extra; about sends 5, and the 0 default would
        // show the extra was missing.
        assertEquals(5, page.getIntExtra("page", 0));

        navigation.getMenu().performIdentifierAction(R.id.drawer_store_locator, 0);
        assertEquals(StoreLocatorActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void footerTabsOpenStoreLocatorCampaignAndSubOfTheDay() {
        activity.findViewById(R.id.store_locator).performClick();
        assertEquals(StoreLocatorActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The temporary campaign's window closed in August 2017, so the campaign page opens.
        activity.findViewById(R.id.campaign).performClick();
        Intent campaign = nextStarted();
        assertEquals(WebviewActivity.class.getName(), campaign.getComponent().getClassName());
        // The campaign tab sends page 2; sub of the day, below, sends page 1.
        assertEquals(2, campaign.getIntExtra("page", 0));

        activity.findViewById(R.id.sub_of_the_day).performClick();
        assertEquals(1, nextStarted().getIntExtra("page", 0));
    }

    @Test
    public void backClosesTheDrawerThenLeavesFromShake() {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is fully open at once; the listener added next
        // records the state change that back causes.
        drawer.openDrawer(Gravity.START, false);
        final int[] state = {DrawerLayout.STATE_IDLE};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                state[0] = newState;
            }
        });
        activity.onBackPressed();
        // The drawer starts sliding shut.
        assertEquals(DrawerLayout.STATE_SETTLING, state[0]);
        assertFalse(activity.isFinishing());

        // With the drawer shut, back is no longer used by it and finishes the activity from the
        // shake screen.
        drawer.closeDrawer(Gravity.START, false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumeShowsWaitForAClosedCouponAndShakeOnceItEnds() {
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("shake_frag") instanceof ShakeFragment);

        AppPreferences preferences = new AppPreferences(activity);
        UserCoupon coupon = new UserCoupon(new Coupon(3, "name", "disclaimer", 0));
        // A redeemed coupon still inside its one-day window must bring the wait screen on resume.
        coupon.setRedeemed(true);
        preferences.getCurrentCouponPref().set(coupon);
        // Resume is where the stored coupon is read again, so every change is followed by a
        // pause-resume cycle.
        controller.pause().resume();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("wait_frag") instanceof WaitFragment);

        // With no stored coupon, the next resume returns to the shake screen.
        preferences.getCurrentCouponPref().delete();
        controller.pause().resume();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("shake_frag") instanceof ShakeFragment);
    }
}
