/*
 * Resolves data-binding layouts to binding objects: getLayoutId turns a root view's layout tag
 * into a layout id, and getDataBinder turns that id plus the view into its binding. Only
 * activity_temp_campaign is known, so every other id, and every array of root views, yields null.
 */
package android.databinding;

import android.view.View;

import com.telnetro.subway.databinding.ActivityTempCampaignBinding;

import nl.subway.subway.R;

/**
 * Maps the app's one data-binding layout, activity_temp_campaign, to its binding class.
 */
class DataBinderMapper {
    /** The app's minSdkVersion; ViewDataBinding reads it when it is first loaded. */
    static final int TARGET_MIN_SDK = 16;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_temp_campaign) {
            return ActivityTempCampaignBinding.bind(view, bindingComponent);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        // The tag must match exactly, including its _0 suffix; any other tag, or null, gives 0,
        // which matches no layout.
        return "layout/activity_temp_campaign_0".equals(tag) ? R.layout.activity_temp_campaign : 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
