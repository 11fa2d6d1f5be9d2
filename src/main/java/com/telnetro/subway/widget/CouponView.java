/*
 * Draws one coupon image, picked by an integer type, centered in the view at its intrinsic size;
 * the constructor loads the drawable and its dimensions once, so onDraw only positions and paints
 * it.
 */
package com.telnetro.subway.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import nl.subway.subway.R;

/**
 * Coupon view represents a coupon in the coupon area
 *
 */
public class CouponView extends View {

    private int couponType = 0;

    private Drawable drawable;

    private int drawableWidth;
    private int drawableHeight;
    private int rotationAngle;

    public CouponView(Context context, int couponType) {
        super(context);

        this.couponType = couponType;

        loadDrawable();
    }

    /**
     * Runs after couponType is set, since the resource id depends on it.
     */
    private void loadDrawable() {
        drawable = ContextCompat.getDrawable(getContext(), getCouponDrawableId());
        drawableWidth = drawable.getIntrinsicWidth();
        drawableHeight = drawable.getIntrinsicHeight();
    }

    private int getCouponDrawableId() {

        switch (couponType) {
            case 0:
                return R.drawable.coupon_purple;

            // Though placed mid-switch, default still catches only unlisted values, so type 1 and
            // anything outside 0 to 6 give the green coupon.
            default:
                return R.drawable.coupon_green;

            case 2:
                return R.drawable.coupon_orange;

            case 3:
                return R.drawable.coupon_blue;

            case 4:
                return R.drawable.coupon_yellow;

            case 5:
                return R.drawable.coupon_red;

            case 6:
                return R.drawable.coupon_light_green;
        }
    }

    public int getRotationAngle() {
        return rotationAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Integer halves center the drawable: a 200 px wide view and a 120 px drawable give left
        // 100 - 60 = 40 and right 160.
        int left = getWidth() / 2 - drawableWidth / 2;
        int top = getHeight() / 2 - drawableHeight / 2;

        drawable.setBounds(left, top, left + drawableWidth, top + drawableHeight);

        drawable.draw(canvas);
    }

    public void setRotationAngle(int angle) {
        this.rotationAngle = angle;
    }
}
