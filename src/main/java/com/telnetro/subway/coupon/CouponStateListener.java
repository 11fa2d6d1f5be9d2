/*
 * One callback per CouponManager state; notifyListeners calls exactly one.
 */
package com.telnetro.subway.coupon;

public interface CouponStateListener {
    void onNoCoupon();

    void onOpenCoupon();

    void onClosedCoupon();
}
