/*
 * Drives the shake screen in MainActivity with a shadow accelerometer. The first press of the
 * shake button shows a tutorial dialog, and only its confirm button registers the sensor listener.
 * Accepted shakes win a coupon that lasts 24 hours, unregister the listener and show the
 * countdown, after which the button opens RedeemCouponActivity. Once the saved coupon has expired,
 * refresh folds the coupon view back to its resting layout. text idles the main looper first, so
 * UI updates that were posted are visible.
 */
package com.telnetro.subway.shake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnetro.subway.MainActivity;
import com.telnetro.subway.Stub;

import nl.subway.subway.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

    /**
     * setUp adds this sensor to the shadow SensorManager, so the app can find an accelerometer.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private ShadowSensorManager sensors;

    @Before
    public void setUp() {
        assertNotNull(Stub.SERVER);
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
    }

    private static String text(MainActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tutorialFirstThenShakesWinACouponThatOpensRedeem() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShakeFragment shake = (ShakeFragment) activity.getSupportFragmentManager().findFragmentByTag("shake_frag");
        assertEquals(activity.getString(R.string.shake_message), text(activity, R.id.shake_message));
        activity.findViewById(R.id.shake_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment tutorial = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TUTORIAL");
        // No listener is registered while the tutorial is still open.
        assertTrue(sensors.getListeners().isEmpty());
        tutorial.getDialog().findViewById(R.id.shake_tutorial_confirm).performClick();
        assertEquals(activity.getString(R.string.shake_start_title), text(activity, R.id.shake_title));

        // Eight coupons fly off, one or two per accepted shake; samples must lie over 80 ms apart.
        for (int i = 0; i < 10 && shake.couponController.refreshState() == 0; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {i % 2 * 30, 0, 0}).build());
            Thread.sleep(120);
        }
        long left = shake.couponController.loadSavedCoupon().getEnd() - System.currentTimeMillis();
        // 24 hours is 86,400,000 ms, and the lower bound allows up to 10 s between the win and
        // this check.
        assertTrue(left > 86390000L && left <= 86400000L);
        // Winning removes the sensor listener.
        assertTrue(sensors.getListeners().isEmpty());
        assertEquals(activity.getString(R.string.your_coupon_title), text(activity, R.id.shake_title));
        assertTrue(text(activity, R.id.countdown).startsWith("23:59:"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Stub.assertInside(activity.findViewById(R.id.your_coupon_root), activity.findViewById(R.id.countdown_layout));
        activity.findViewById(R.id.shake_button).performClick();
        assertEquals(RedeemCouponActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The coupon runs out unused: the won coupon folds back to where it rested before the win.
        activity.getSharedPreferences("coupon", Context.MODE_PRIVATE).edit()
                .putString("current_coupon", "{\"id\":2,\"end\":1,\"redeemed\":false}").commit();
        // An end of 1 ms after the epoch is long past, so refresh finds no valid coupon.
        shake.refresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.shake_title), text(activity, R.id.shake_title));
        View root = activity.findViewById(R.id.your_coupon_root);
        // A top margin and translation of zero mean the view is back at rest.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) root.getLayoutParams()).topMargin);
        assertEquals(0, activity.findViewById(R.id.countdown_layout).getTranslationY(), 0);
    }

    @Test
    public void laterPressStartsShakingAtOnce() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((ShakeFragment) activity.getSupportFragmentManager().findFragmentByTag("shake_frag"))
                .sessionState.getTutorialShownPref().set(true);
        // With the tutorial already marked as shown, the button skips the dialog and registers
        // exactly one listener.
        activity.findViewById(R.id.shake_button).performClick();
        assertEquals(activity.getString(R.string.shake_start_title), text(activity, R.id.shake_title));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TUTORIAL"));
        assertEquals(1, sensors.getListeners().size());
    }
}
