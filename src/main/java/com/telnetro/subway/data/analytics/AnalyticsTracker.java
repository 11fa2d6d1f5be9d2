/*
 * Entry points for tracking screens, by name plus activity or by activity alone, and events made
 * of an action with an optional category and label.
 */
package com.telnetro.subway.data.analytics;

import android.app.Activity;
import android.content.Context;

public class AnalyticsTracker {
    public AnalyticsTracker(Context context) {
    }

    public void trackScreen(String name, Activity activity) {
    }

    public void trackScreen(Activity activity) {
    }

    public void trackEvent(String action) {
    }

    public void trackEvent(String category, String action) {
    }

    public void trackEvent(String category, String action, String label) {
    }
}
