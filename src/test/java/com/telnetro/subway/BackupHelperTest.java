/*
 * Checks the backup setup. The manifest names BackupHelper as the backup agent, and the agent
 * registers a single helper under the key prefs that covers the coupon and temp_coupon preference
 * files. Saving a coupon and then a temporary coupon each asks BackupManager for a backup.
 */
package com.telnetro.subway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.backup.BackupManager;

import com.telnetro.subway.coupon.Coupon;
import com.telnetro.subway.coupon.UserCoupon;
import com.telnetro.subway.data.prefs.AppPreferences;
import com.telnetro.subway.tempcampaign.TempCampaign;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BackupHelperTest {

    @Test
    public void couponPreferencesAreBackedUpUnderPrefs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(BackupHelper.class.getName(), app.getPackageManager()
                .getApplicationInfo(app.getPackageName(), 0).backupAgentName);

        BackupHelper agent = new BackupHelper();
        agent.onCreate();
        // The dispatcher's helper map and the helper's file list have no public getter, so
        // reflection reads them by field name; a rename of those fields breaks this test.
        Map<String, Object> helpers = ReflectionHelpers.getField(agent.getDispatcher(), "mHelpers");
        assertEquals(Collections.singleton("prefs"), helpers.keySet());
        String[] files = ReflectionHelpers.getField(helpers.get("prefs"), "mPrefGroups");
        assertArrayEquals(new String[] {"coupon", "temp_coupon"}, files);

        // Saving a coupon or a temporary coupon asks for a backup.
        AppPreferences preferences = new AppPreferences(app);
        preferences.getCurrentCouponPref().set(new UserCoupon(new Coupon(1, "name", "disclaimer", 0)));
        preferences.saveTempCoupon(new TempCampaign("june2017PulledChickenDealCoupon", 0L, 1L));
        // One data-changed call per save: the current coupon and the temporary coupon give a count
        // of 2.
        assertEquals(2, shadowOf(new BackupManager(app)).getDataChangedCount());
    }
}
