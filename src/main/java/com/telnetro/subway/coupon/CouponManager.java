/*
 * Tracks the user's saved coupon, kept in AppPreferences, and maps it to no-coupon, open or
 * closed, telling registered listeners. A saved coupon is open while its end time is in the future
 * and it is not redeemed, closed while it is in the future and redeemed, and no-coupon otherwise.
 * A coupon from randomCoupon is staged with setPendingCoupon and only written by saveCoupon.
 * refreshState recomputes quietly, while refreshAndNotify and advanceState also notify. Every
 * state check re-reads preferences, so the state follows whatever is currently stored.
 */
package com.telnetro.subway.coupon;

import android.content.res.Resources;
import android.util.Log;

import com.telnetro.subway.data.prefs.AppPreferences;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A state manager responsible for resolving the current state of the coupons.
 */
public class CouponManager {

    /**
     * Codes held in currentState and switched on in notifyListeners.
     */
    public static final int STATE_NO_COUPON = 0;
    public static final int STATE_OPEN_COUPON = 1;
    public static final int STATE_CLOSED_COUPON = 2;

    /**
     * Iteration works on a snapshot, so a listener that adds or removes listeners during a
     * callback doesn't cause a ConcurrentModificationException.
     */
    private final List<CouponStateListener> listeners = new CopyOnWriteArrayList<>();
    private final Coupon[] coupons;
    private final Random random;

    private final AppPreferences appSettings;

    /**
     * Set by setPendingCoupon; moved into restoredCoupon and cleared by saveCoupon.
     */
    private Coupon pendingCoupon;
    /**
     * Null when nothing is saved or the saved id matches none of the loaded coupons.
     */
    private Coupon restoredCoupon;
    private int currentState;

    public CouponManager(Resources res, AppPreferences appSettings) {

        // Loads coupons from resources
        this.coupons = CouponLoader.loadCoupons(res);
        this.random = new Random();
        this.appSettings = appSettings;

        // Both calls read the saved coupon, so the initial state matches preferences at
        // construction time.
        this.restoredCoupon = restoreSavedCoupon();
        this.currentState = resolveState();
    }

    private void notifyListeners(int currentState) {
        for (CouponStateListener listener : listeners) {
            // Any code other than the three constants notifies no one.
            switch (currentState) {
                case STATE_NO_COUPON:
                    listener.onNoCoupon();
                    break;
                case STATE_OPEN_COUPON:
                    listener.onOpenCoupon();
                    break;
                case STATE_CLOSED_COUPON:
                    listener.onClosedCoupon();
                    break;
            }
        }
    }

    /**
     * Covers expiry too. An end time 1000 ms in the past, or equal to now, fails the strict
     * comparison in both checks, so the coupon counts as none.
     */
    private boolean isNoCoupon(UserCoupon coupon) {
        return coupon == null || (!isOpenCoupon(coupon) && !isClosedCoupon(coupon));
    }

    /**
     * Linear scan over the eight coupons; returns null when no id matches.
     */
    private Coupon findCouponById(int id) {
        for (Coupon coupon : coupons) {
            if (coupon.getId() == id) {
                return coupon;
            }
        }

        return null;
    }

    private boolean isOpenCoupon(UserCoupon coupon) {
        return (coupon != null && coupon.getEnd() > System.currentTimeMillis() && !coupon.isRedeemed());
    }

    private boolean isClosedCoupon(UserCoupon coupon) {
        return (coupon != null && coupon.getEnd() > System.currentTimeMillis() && coupon.isRedeemed());
    }

    /**
     * @return the state of the saved coupon.
     */
    private int resolveState() {
        UserCoupon coupon = loadSavedCoupon();

        if (isNoCoupon(coupon)) {
            Log.i("CouponManager", "Current state -> NO_COUPON");
            return STATE_NO_COUPON;
        } else if (isOpenCoupon(coupon)) {
            Log.i("CouponManager", "Current state -> OPEN_COUPON");
            return STATE_OPEN_COUPON;
        } else if (isClosedCoupon(coupon)) {
            Log.i("CouponManager", "Current state -> CLOSED_COUPON");
            return STATE_CLOSED_COUPON;
        }

        // Reached only when the coupon expires between the clock read in isNoCoupon and the ones
        // below, since each check reads the clock anew.
        return STATE_NO_COUPON;
    }

    private Coupon restoreSavedCoupon() {
        // The stored value can be null; that yields a null restored coupon.
        UserCoupon coupon = this.appSettings.getCurrentCouponPref().get();
        Coupon restoredCoupon = null;

        if (coupon != null) {
            restoredCoupon = findCouponById(coupon.getId());
        }

        return restoredCoupon;
    }

    /**
     * Updates the cached state and returns it without calling listeners.
     */
    public int refreshState() {
        this.currentState = resolveState();

        return currentState;
    }

    /**
     * Nothing is persisted until saveCoupon runs.
     */
    public void setPendingCoupon(Coupon coupon) {
        pendingCoupon = coupon;
    }

    public void addListener(CouponStateListener listener) {
        // Null is ignored, but duplicates are not: a listener added twice is called twice, and
        // removeListener drops one entry per call.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void refreshAndNotify() {
        this.currentState = resolveState();
        notifyListeners(currentState);
    }

    public void removeListener(CouponStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Behaves like refreshAndNotify except in the expiry race, where it logs, keeps the previous
     * state and notifies no one.
     */
    public void advanceState() {
        UserCoupon coupon = loadSavedCoupon();

        if (isNoCoupon(coupon)) {
            currentState = STATE_NO_COUPON;
            Log.i("CouponManager", "Next state -> NO_COUPON");
        } else if (isOpenCoupon(coupon)) {
            currentState = STATE_OPEN_COUPON;
            Log.i("CouponManager", "Next state -> OPEN_COUPON");
        } else if (isClosedCoupon(coupon)) {
            currentState = STATE_CLOSED_COUPON;
            Log.i("CouponManager", "Next state -> CLOSED_COUPON");
        } else {
            Log.e("CouponManager", "Next state -> ???");
            return;
        }

        notifyListeners(currentState);
    }

    /**
     * Picks a random coupon.
     *
     * @return a coupon randomly selected from the array.
     * @see CouponLoader
     */
    public Coupon randomCoupon() {
        // nextInt(8) returns 0 to 7 evenly, so each of the eight coupons is equally likely.
        int randomIndex = random.nextInt(coupons.length);
        return coupons[randomIndex];
    }

    /**
     * Loads the saved coupon from shared preferences.
     *
     * @return the saved coupon
     */
    public UserCoupon loadSavedCoupon() {
        return this.appSettings.getCurrentCouponPref().get();
    }

    /**
     * Saves the selected coupon to the shared preferences.
     */
    public void saveCoupon() {
        // Clearing pendingCoupon means a second saveCoupon without a new setPendingCoupon sets
        // restoredCoupon to null and writes nothing; getRestoredCoupon then reloads from
        // preferences.
        restoredCoupon = pendingCoupon;
        pendingCoupon = null;

        if (restoredCoupon != null) {
            // A new UserCoupon starts a fresh 24-hour window and is not redeemed.
            UserCoupon saveCoupon = new UserCoupon(restoredCoupon);
            this.appSettings.getCurrentCouponPref().set(saveCoupon);

            Log.d("CouponManager", "Coupon saved to shared pref.");
        }
    }

    public Coupon getRestoredCoupon() {
        // A null value triggers a fresh lookup in preferences on every call until one is found.
        if (restoredCoupon == null) {
            restoredCoupon = restoreSavedCoupon();
        }

        return restoredCoupon;
    }
}
