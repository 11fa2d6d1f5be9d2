/*
 * Shows a pile of eight rotated CouponViews over a YourCouponView and throws them off the sides
 * with property animations. stillOnStack counts the cards still on the pile. These are always the
 * lowest indices, so removal runs from index stillOnStack - 1 downward. When the count reaches
 * zero, your-coupon is expanded. moveCouponsAway animates a given number of cards away,
 * moveAllCoupons places every card off the pile at once without animation, and resetCoupons
 * animates them all back and collapses your-coupon.
 */
package com.telnetro.subway.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.telnetro.subway.coupon.Coupon;

import java.util.Random;

import nl.subway.subway.R;

public class StackedCouponView extends FrameLayout {

    private int couponWidth;
    /**
     * Indexed by stack position; index 7 is added last, so it is drawn above the others.
     */
    private CouponView [] coupons = new CouponView[8];

    private Random random = new Random();
    /**
     * Number of cards still on the pile; the top one is coupons[stillOnStack - 1].
     */
    private int stillOnStack = 8;
    private YourCouponView yourCouponView;

    public StackedCouponView(Context context) {
        super(context);
        initViews(context);
    }

    public StackedCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public StackedCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_stacked_coupons, this);
        yourCouponView = (YourCouponView) findViewById(R.id.your_coupon);

        // 270 dp converted to pixels, for example 810 at density 3. leftX and rightX use it to
        // size the throw distance.
        couponWidth = (int) (270 * getContext().getResources().getDisplayMetrics().density);

        initCoupons();
    }

    private void initCoupons() {
        Log.i("StackedCoupon", "initCoupons");

        for(int i = 0; i < 8; i++) {
            // couponType ends up equal to i for every index 0 to 7, and each card starts at the
            // matching fixed angle from RotationAngles.
            int couponType = (i % 8);

            if (i == 7) {
                couponType = i;
            }

            // Create Coupon view
            CouponView coupon = new CouponView(getContext(), couponType);

            // Set rotation of coupon
            int rotation = RotationAngles.ROTATIONS[i];
            coupon.setRotation(rotation);
            // The angle is stored on the view as well as applied, so resetCoupons can rotate back
            // to it after random rotations.
            coupon.setRotationAngle(rotation);

            // Add to array
            coupons[i] = coupon;

            // Add coupon to view
            addView(coupon);
        }
    }

    private void showYourCoupon() {
        yourCouponView.expand(true);
    }

    private void hideYourCoupon() {
        yourCouponView.collapse();
    }


    public void resetCoupons() {
        // The count is restored immediately, before the return animations finish.
        stillOnStack = 8;

        for (int i = 0; i < 8; i++) {
            CouponView v = coupons[i];

            int rotation = v.getRotationAngle();

            // Each card goes back to 0,0 at its stored start angle over 600 to 799 ms.
            v.animate()
                    .rotation(rotation)
                    .x(0)
                    .y(0)
                    .setDuration(randomDuration());
        }

        hideYourCoupon();
    }

    public void showYourCouponAfter(long endTime) {
        yourCouponView.startCountdown(endTime);
    }

    /**
     * Swipe the given amount of coupons away from the stack. When the stack
     * becomes empty, your-coupon is shown.
     *
     * @param amountOfCouponsToSwipe amount of coupons will be swiped away.
     * @return true when the stack is empty.
     */
    public boolean moveCouponsAway(int amountOfCouponsToSwipe) {
        // For example, with 8 left and a request for 3, indices 7, 6 and 5 are animated and 5
        // remain. A request larger than what is left is cut down to the count.
        int moveableCoupon = stillOnStack - 1; // last coupon on top.
        boolean isStackEmpty = false;

        // Are all coupons moved from stack?
        if(stillOnStack == 0) {
            Log.e("StackedCoupon", "Trying to animate coupons but the stack is empty");
            isStackEmpty = true;
        } else {
            // Correct amount if amount of moved coupons will be less.
            if(amountOfCouponsToSwipe > stillOnStack) {
                amountOfCouponsToSwipe = stillOnStack;
            }

            // Chosen once per call, so all cards thrown in one call fly to the same side.
            boolean randomLeftOrRight = random.nextBoolean();

             // Animate coupons one by one
            for(int i = 0; i < amountOfCouponsToSwipe; i++) {
                CouponView coupon = coupons[moveableCoupon - i];

                final int posY = randomY();
                int posX = randomLeftOrRight ? leftX() : rightX();
                final long duration = randomDuration();
                // The rotation is added to the card's current angle and lies between 25 and 64
                // degrees or between -40 and -16.
                int rotationDelta = randomRotationDelta();

                // Animate view
                coupon.animate()
                    .x(posX)
                    .y(posY)
                    .setDuration(duration)
                    .rotationBy(rotationDelta);

                // Decrease coupons on stack
                stillOnStack--;

                Log.e("StackedCoupon", "------------------");
            }

            // Calling isStackEmpty() for this log also runs its expand step when the count is
            // zero.
            Log.e("StackedCoupon", "isStackEmpty: " + isStackEmpty());

            isStackEmpty = isStackEmpty();
        }

        return isStackEmpty;
    }

    public void hideCouponsOnLayout(){
        // Width and height are zero before layout, and leftX, rightX and randomY depend on them,
        // so the move waits for the first global layout. The listener removes itself so the move
        // runs once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                Log.v("StackedCoupon", "Hiding coupons in onGLobalLayoutObserver with height: " + getHeight());

                moveAllCoupons();
            }
        });
    }

    public void moveAllCoupons() {
        Log.e("StackedCoupon", "==================>>> Trying to move all coupons!!! stillOnStack: " + stillOnStack);

        // Returns early when the pile is already empty, so your-coupon is not expanded again.
        if(stillOnStack == 0) return;

        Log.e("StackedCoupon", "==================>>> Really moving all coupons!!!");

        for (int i = 0; i < 8; i++) {
            CouponView v = coupons[i];

            int y = randomY();
            int x = randomX();
            int rotation = randomEndRotation();

            // Positions are set directly rather than animated, so the cards leave the pile in a
            // single frame.
            v.setX(x);
            v.setY(y);
            v.setRotation(rotation);

            Log.e("StackedCoupon", "------------------");
        }
        stillOnStack = 0;

        showYourCoupon();
    }

    int randomX() {
        return  random.nextBoolean() ? leftX() : rightX();
    }

    long randomDuration() {
        // 600 plus 0 to 199, which gives 600 to 799 ms.
        long randomSpeed = (random.nextInt(200)) + 600;
        Log.v("StackedCoupon", "random chosen speed: " + randomSpeed);
        return randomSpeed;
    }

    int leftX() {
        // Half the view width plus half a coupon, negated. For example, width 1080 and coupon 810
        // px give -(540 + 405) = -945; rightX returns the positive value.
        int moveLeftX = (((getWidth() / 2) + (couponWidth / 2)) * -1);
        Log.wtf("StackedCoupon", "moveLeftX: " + moveLeftX);
        return moveLeftX;
    }

    int rightX() {
        int moveRightX = ((getWidth() / 2) + (couponWidth / 2));
        Log.wtf("StackedCoupon", "moveRightX: " + moveRightX);
        return moveRightX;
    }

    public YourCouponView getYourCouponView() {
        return yourCouponView;
    }

    int randomY() {
        int minY = -getHeight();
        int maxY = getHeight();

        Log.v("StackedCoupon", "random Y needs to be between min: " + minY + " and max: " + maxY);

        // Yields an offset from -height to height - 1; for example, height 400 gives -400 to 399.
        int randomHeight = minY + random.nextInt(maxY * 2);

        Log.w("StackedCoupon", "random height: " + randomHeight);

        return randomHeight;
    }

    int randomRotationDelta() {
        // With equal chance, returns either 25 to 64 or -40 to -16.
        boolean randomRotation = random.nextBoolean();
        int rotation;

        if(randomRotation) {
            rotation = random.nextInt(40) + 25;
            Log.wtf("StackedCoupon", "Random end degree: " + rotation);
        } else {
            rotation = random.nextInt(25) - 40;
            Log.wtf("StackedCoupon", "==Random end degree: " + rotation);
        }

        return rotation;
    }

    /**
     * Return a random degree that is between 25 and 64 or between 320 and 344.
     *
     * @return random degree
     */
    int randomEndRotation() {
        boolean randomRotation = random.nextBoolean();
        int rotation;
        if(randomRotation) {
            rotation = random.nextInt(40) + 25;
            Log.wtf("StackedCoupon", "Random end degree: " + rotation);

            // Normalize the degree into the 0-359 range.
            rotation = (rotation + 360) % 360;
        } else {
            rotation = random.nextInt(25) - 40;
            Log.wtf("StackedCoupon", "Random end degree: " + rotation);
            // Normalize the degree into the 0-359 range.
            rotation = (rotation + 360) % 360;
        }
        return rotation;
    }

    /**
     * Besides reporting, this expands your-coupon whenever it returns true.
     */
    boolean isStackEmpty() {
        if(stillOnStack == 0) {
            showYourCoupon();
            return true;
        }

        return false;
    }

    public void setCoupon(Coupon coupon) {
        yourCouponView.setYourCoupon(coupon);
    }

}
