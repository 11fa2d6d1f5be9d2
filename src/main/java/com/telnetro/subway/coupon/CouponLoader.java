/*
 * Builds the coupon catalogue from three parallel resource arrays of names, disclaimers and
 * images. loadCoupons asks createCoupon for indexes 0 to 7, and each coupon gets the id index plus
 * one, so ids run from 1 to 8. Every createCoupon call opens all three TypedArrays and recycles
 * them before returning.
 */
package com.telnetro.subway.coupon;

import android.content.res.Resources;
import android.content.res.TypedArray;

import nl.subway.subway.R;

final class CouponLoader {
    /**
     * Every index needs an entry at the same position in all three arrays. An image entry that is
     * not a resource yields 0. Worked case: index 3 gives id 4 with the fourth name, disclaimer
     * and image.
     */
    private static Coupon createCoupon(Resources res, int index) {
        TypedArray names = res.obtainTypedArray(R.array.name);
        TypedArray disclaimers = res.obtainTypedArray(R.array.disclaimer);
        TypedArray images = res.obtainTypedArray(R.array.image);

        Coupon coupon = new Coupon(
                index + 1,
                names.getString(index),
                disclaimers.getString(index),
                images.getResourceId(index, 0)
        );

        names.recycle();
        disclaimers.recycle();
        images.recycle();

        return coupon;
    }

    static Coupon[] loadCoupons(Resources res) {
        // The count is fixed at eight rather than taken from the arrays' lengths.
        int couponsSize = 8;
        Coupon[] coupons = new Coupon[couponsSize];

        for (int i = 0; i < couponsSize; i++) {
            coupons[i] = createCoupon(res, i);
        }

        return coupons;
    }
}
