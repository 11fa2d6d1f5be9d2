/*
 * Small UI helpers: one reads the theme's action-bar height in pixels, the other swaps a fragment
 * into a container, reusing any fragment already registered under the tag and finishing the
 * transaction before returning.
 */
package com.telnetro.subway.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import nl.subway.subway.R;

public class DisplayUtils {
    private static final int[] ACTION_BAR_SIZE_ATTRS = new int[]{R.attr.actionBarSize};

    public static int getActionBarHeight(Context context) {
        int actionBarHeight = 0;
        if (context == null) {
            return 0;
        }
        Resources.Theme theme = context.getTheme();
        if (theme == null) {
            return 0;
        }
        // The attribute array has one entry, so index 0 is actionBarSize; getDimension converts it
        // to pixels, the cast truncates (56.7 becomes 56), and 0 results when the theme lacks it.
        // recycle hands the array back for reuse.
        TypedArray a = theme.obtainStyledAttributes(ACTION_BAR_SIZE_ATTRS);
        if (a != null) {
            actionBarHeight = (int) a.getDimension(0, 0.0f);
            a.recycle();
        }
        return actionBarHeight;
    }

    public static void replaceFragment(int containerView, FragmentManager fragmentManager, Class<? extends Fragment> newFragmentClass, Bundle args, String tag, boolean addToBackStack) {
        // A fragment found by tag is reused as is, so args are not reapplied to it; only a freshly
        // built instance receives them.
        Fragment newFragment = fragmentManager.findFragmentByTag(tag);
        if (newFragment == null) {
            try {
                newFragment = newFragmentClass.newInstance();
                if (args != null) {
                    newFragment.setArguments(args);
                }
            } catch (InstantiationException e) {
                Log.e("DisplayUtils", "InstantiationException: ", e);
            } catch (IllegalAccessException e) {
                Log.e("DisplayUtils", "IllegalAccessException: ", e);
            }
        }
        FragmentTransaction ta = fragmentManager.beginTransaction();
        if (addToBackStack) {
            ta.addToBackStack(tag);
        }
        ta.replace(containerView, newFragment, tag);
        // Allowing state loss lets this run after the activity saved its state, and
        // executePendingTransactions makes the replacement complete before the method returns.
        ta.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }
}
