/*
 * Wraps several SharedPreferences files in RxSharedPreferences Preference objects so the app can
 * read, write and observe the current coupon, the push device token, the tutorial flag, the
 * campaign and ending display dates, and a temporary campaign coupon. Coupon objects pass through
 * Gson-based adapters, which also ask Android's BackupManager for a backup on each write. The
 * campaign and ending records are ISO date strings taken from LocalDate.now. They are compared
 * with today to decide whether a screen should appear again.
 */
package com.telnetro.subway.data.prefs;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.telnetro.subway.coupon.UserCoupon;
import com.telnetro.subway.tempcampaign.TempCampaign;
import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.google.gson.Gson;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeParseException;
import org.threeten.bp.temporal.ChronoUnit;

public class AppPreferences {

    private static final String PREFS_CURRENT_COUPON = "coupon";
    private static final String PREFS_DEVICE_TOKEN = "gcm";
    private static final String PREFS_TUTORIAL = "tutorial";
    private static final String PREFS_CAMPAIGN = "campaign";
    private static final String PREFS_TEMP_COUPON = "temp_coupon";

    private final Preference<UserCoupon> currentCoupon;
    private final Preference<String> deviceToken;
    private final Preference<Boolean> tutorialShown;
    private final Preference<String> campaignShown;
    private final Preference<String> endingShown;
    private final Preference<TempCampaign> tempCoupon;

    public AppPreferences(Context context) {
        Gson gson = new Gson();

        // The current active coupon
        UserCouponAdapter userCouponAdapter = new UserCouponAdapter(gson, UserCoupon.class, new BackupManager(context));
        currentCoupon = RxSharedPreferences.create(context.getSharedPreferences(PREFS_CURRENT_COUPON, Context.MODE_PRIVATE))
                .getObject("current_coupon", userCouponAdapter);

        // The device token used for push notifications
        deviceToken = RxSharedPreferences.create(context.getSharedPreferences(PREFS_DEVICE_TOKEN, Context.MODE_PRIVATE))
                .getString("device_token", null);

        // Used to keep track whether the tutorial has been shown or not
        tutorialShown = RxSharedPreferences.create(context.getSharedPreferences(PREFS_TUTORIAL, Context.MODE_PRIVATE))
                .getBoolean(TUTORIAL_PREF_KEY, false);

        // Used to keep track whether the campaign has been shown or not
        SharedPreferences campaignPrefs = context.getSharedPreferences(PREFS_CAMPAIGN, Context.MODE_PRIVATE);
        // campaignShown and endingShown share one SharedPreferences file and are told apart only
        // by their keys, so those two keys must stay distinct.
        campaignShown = RxSharedPreferences.create(campaignPrefs)
                .getString(CAMPAIGN_PREF_KEY, null);
        endingShown = RxSharedPreferences.create(campaignPrefs)
                .getString(ENDING_PREF_KEY, null);

        // The temporary coupon
        TempCouponAdapter tempCouponAdapter = new TempCouponAdapter(gson, TempCampaign.class, new BackupManager(context));
        // Writes go through TempCouponAdapter, so each save is serialized with Gson and followed
        // by a backup request.
        tempCoupon = RxSharedPreferences.create(context.getSharedPreferences(PREFS_TEMP_COUPON, Context.MODE_PRIVATE))
                .getObject(TEMP_COUPON_KEY, tempCouponAdapter);

    }

    public Preference<Boolean> getTutorialShownPref() {
        return tutorialShown;
    }

    public boolean isTutorialShown() {
        // A null result is read as not shown.
        Boolean shown = tutorialShown.get();
        return shown != null ? shown : false;
    }

    // Temp. Coupon Helpers

    private static final String TEMP_COUPON_KEY = "temp_coupon_key";

    public void saveTempCoupon(TempCampaign tempCampaign) {
        tempCoupon.set(tempCampaign);
    }

    // Tutorial Helpers

    private static final String TUTORIAL_PREF_KEY = "tutorial_shown";

    // Current Coupon Helpers

    public Preference<UserCoupon> getCurrentCouponPref() {
        return currentCoupon;
    }

    public void markCurrentCouponUsed() {
        UserCoupon coupon = currentCoupon.get();
        if (coupon != null) {
            coupon.setRedeemed(true);
        }
        // The write-back is needed because get returns a new object deserialized by Gson, so
        // changing the redeemed flag alone does not touch storage; set also triggers the backup.
        currentCoupon.set(coupon);
    }

    // Device Details Helpers

    public Preference<String> getDeviceTokenPref() {
        return deviceToken;
    }

    // Campaign Helpers

    private static final String CAMPAIGN_PREF_KEY = "campaign_shown";

    public void markCampaignShown() {
        // LocalDate.toString gives the ISO yyyy-MM-dd form, which LocalDate.parse reads back in
        // shouldShowCampaign.
        campaignShown.set(LocalDate.now().toString());
    }

    /**
     * Returns true when no usable date is stored (unset, null, empty or unparseable), when the
     * stored date lies after today, or when it is more than seven days before today. For example,
     * a date 8 days back gives DAYS.between of 8, which is greater than 7, so the result is true.
     * A date 7 days back gives false, and so does today, which is neither before nor after.
     */
    public boolean shouldShowCampaign() {
        if (!campaignShown.isSet() || campaignShown.get() == null) {
            return true;
        }
        String lastCampaignDayStr = campaignShown.get();
        if (TextUtils.isEmpty(lastCampaignDayStr)) {
            return true;
        }
        LocalDate lastCampaignDate;
        try {
            lastCampaignDate = LocalDate.parse(lastCampaignDayStr);
        } catch (DateTimeParseException ex) {
            return true;
        }
        LocalDate today = LocalDate.now();

        return lastCampaignDate.isAfter(today) || lastCampaignDate.isBefore(today) && ChronoUnit.DAYS.between(lastCampaignDate, today) > 7;
    }

    // Ending Coupon Helpers

    private static final String ENDING_PREF_KEY = "ending_shown";

    public void markEndingShown() {
        endingShown.set(LocalDate.now().toString());
    }

    /**
     * Same rules as shouldShowCampaign but with a one-day gap. A date 2 days back gives 2, which
     * is greater than 1, so the result is true; yesterday gives 1 and today is neither before nor
     * after, so both give false.
     */
    public boolean shouldShowEnding() {
        if (!endingShown.isSet() || endingShown.get() == null) {
            return true;
        }
        String lastCouponDay = endingShown.get();
        if (TextUtils.isEmpty(lastCouponDay)) {
            return true;
        }
        LocalDate lastCouponDate;
        try {
            lastCouponDate = LocalDate.parse(lastCouponDay);
        } catch (DateTimeParseException ex) {
            return true;
        }
        LocalDate today = LocalDate.now();
        return lastCouponDate.isAfter(today) || lastCouponDate.isBefore(today) && ChronoUnit.DAYS.between(lastCouponDate, today) > 1;
    }

    // Promotion Helpers

    public boolean isPromotionAvailable() {
        TempCampaign tempCampaign = tempCoupon.get();
        // A saved temporary coupon with this exact name means the promotion is not offered again.
        if (tempCampaign != null && tempCampaign.getCouponName().equals("june2017PulledChickenDealCoupon")) {
            Log.e("Preferences", "A temporary coupon was already saved!");
            return false;
        }

        // Promotion runs from 5 June 2017 until 14 August 2017
        LocalDate targetDate = LocalDate.of(2017, 6, 5);
        LocalDate endDate = LocalDate.of(2017, 8, 14);

        LocalDate now = LocalDate.now();
        // The start day counts as inside the window and the end day does not, because isBefore
        // excludes equality.
        boolean isAfterOrOnDate = now.isAfter(targetDate) || now.isEqual(targetDate);
        boolean isBeforeEndDate = now.isBefore(endDate);

        Log.w("Preferences", "Is after or on june 5: " + isAfterOrOnDate + ", before august 14: " + isBeforeEndDate);

        return isAfterOrOnDate && isBeforeEndDate;
    }

}
