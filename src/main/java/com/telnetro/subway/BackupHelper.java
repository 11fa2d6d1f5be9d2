package com.telnetro.subway;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.util.Log;

/**
 * This class is needed to be able to persist preferences across restores.
 */
public class BackupHelper extends BackupAgentHelper {
	@Override
	public void onCreate() {
		Log.d("BackupHelper", "Starting backup agent");

		// Backs up both the "coupon" and "temp_coupon" preference files under the single key
		// "prefs".
		addHelper("prefs", new SharedPreferencesBackupHelper(this, "coupon", "temp_coupon"));
	}
}
