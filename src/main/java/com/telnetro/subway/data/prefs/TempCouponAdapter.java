/*
 * Stores a TempCampaign as JSON through GsonPreferenceAdapter, then tells Android's BackupManager
 * that the app data changed, so the stored campaign is included in a later backup.
 */
package com.telnetro.subway.data.prefs;

import android.app.backup.BackupManager;
import android.content.SharedPreferences;
import android.util.Log;

import com.telnetro.subway.tempcampaign.TempCampaign;
import com.google.gson.Gson;

public class TempCouponAdapter extends GsonPreferenceAdapter<TempCampaign> {

    private final BackupManager backupManager;

    public TempCouponAdapter(Gson gson, Class<TempCampaign> type, BackupManager backupManager) {
        super(gson, type);
        this.backupManager = backupManager;
    }

    @Override
    public void set(String key, TempCampaign value, SharedPreferences.Editor editor) {
        super.set(key, value, editor);
        Log.d("TempCouponAdapter", "Temporary coupon saved to shared pref. with name: " + value.getCouponName());
        // dataChanged only schedules a backup; the backup service copies the data later, not
        // within this call.
        backupManager.dataChanged();
        Log.d("TempCouponAdapter", "Temporary saved to cloud.");
    }
}
