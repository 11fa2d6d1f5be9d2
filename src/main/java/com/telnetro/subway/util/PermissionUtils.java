/*
 * Runtime-permission checks: before Android M, permissions come with installation, so
 * hasPermission returns true there without asking the activity.
 */
package com.telnetro.subway.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public final class PermissionUtils {
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @SuppressLint({"NewApi"})
    public static boolean hasPermission(Activity activity, String permission) {
        if (!isMarshmallowOrLater() || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * An empty array yields true, so callers must check its length first, as the location helper
     * does.
     */
    public static boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
