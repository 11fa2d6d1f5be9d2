/*
 * Declares a single no-argument refresh callback for coupon consumers.
 */
package com.telnetro.subway.coupon;

public interface CouponRefreshListener {
    void refresh();
}
