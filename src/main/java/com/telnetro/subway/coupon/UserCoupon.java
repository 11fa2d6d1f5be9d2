/*
 * Records one coupon a user holds: which coupon it is by id, the moment it stops being valid in
 * epoch milliseconds, and whether it was redeemed. The SerializedName keys let Gson write and read
 * it under id, end and redeemed.
 */
package com.telnetro.subway.coupon;

import com.google.gson.annotations.SerializedName;

/**
 * A minimalistic coupon holding the ID of the actual coupon,
 * the time it ends and whether it was redeemed.
 */
public class UserCoupon {

    /**
     * id and end are final, so only the redeemed flag can change after creation.
     */
    @SerializedName("id") private final int id;
    @SerializedName("end") private final long end;
    @SerializedName("redeemed") private boolean redeemed;

    /**
     * Creates a coupon, and sets its end time in 24 hours.
     */
    public UserCoupon(Coupon coupon) {
        this.id = coupon.getId();

        // 1000 × 60 × 60 × 24 = 86,400,000 ms. This is computed in int, well under its
        // 2,147,483,647 limit.
        long oneDay = 1000 * 60 * 60 * 24; /* one day */
        // The end is counted from construction, e.g. a coupon created at 1,000 ms ends at
        // 86,401,000 ms; redeemed starts false.
        this.end = System.currentTimeMillis() + oneDay;
    }

    public int getId() {
        return id;
    }

    public void setRedeemed(boolean redeemed) {
        this.redeemed = redeemed;
    }

    public long getEnd() {
        return end;
    }

    public boolean isRedeemed() {
        return redeemed;
    }
}
