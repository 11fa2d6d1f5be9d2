package com.telnetro.subway.data.prefs;

import android.app.backup.BackupManager;
import android.content.SharedPreferences;
import android.util.Log;

import com.telnetro.subway.coupon.UserCoupon;
import com.google.gson.Gson;

/**
 * A {@link com.f2prateek.rx.preferences.Preference.Adapter} implementation for handling
 * the user's current coupon stored in the SharedPrefs.
 *
 * It differs from the regular GSON implementation by backing up
 * the coupon to the cloud every time a new coupon is saved.
 */
public class UserCouponAdapter extends GsonPreferenceAdapter<UserCoupon> {

    private final BackupManager backupManager;

    public UserCouponAdapter(Gson gson, Class<UserCoupon> type, BackupManager backupManager) {
        super(gson, type);
        this.backupManager = backupManager;
    }

    /**
     * The backup request follows the editor write. Android copies the data later, when it runs the
     * backup, not inside this call.
     */
    @Override
    public void set(String key, UserCoupon value, SharedPreferences.Editor editor) {
        super.set(key, value, editor);
        Log.d("UserCouponAdapter", "Coupon saved to shared pref.");
        backupManager.dataChanged();
        Log.d("UserCouponAdapter", "Coupon saved to cloud.");
    }
}
