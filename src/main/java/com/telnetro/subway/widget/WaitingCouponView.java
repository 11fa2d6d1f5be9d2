/*
 * Shows a waiting state made of an inflated layout with eight CouponViews at fixed angles added on
 * top, plus a countdown text. A CountDownTimer refreshes that text every second until a given end
 * time and then asks the CouponRefreshListener to refresh. moveUp shifts the bottom coupon and the
 * countdown down by a dimension offset and enlarges the root layout, once. The child views bound
 * in onFinishInflate must exist before setCountdownText or moveUp run, and the timer is cancelled
 * when the view leaves the window.
 */
package com.telnetro.subway.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnetro.subway.coupon.CouponRefreshListener;
import com.telnetro.subway.util.TimeFormatter;

import nl.subway.subway.R;

public class WaitingCouponView extends FrameLayout {

    private TextView countdownLabel;
    private TextView countdownText;
    private ViewGroup countdownLayout;
    private CountDownTimer countdownTimer;
    private ImageView bottomCoupon;
    private FrameLayout waitingRoot;
    private CouponRefreshListener countDownListener;

    /**
     * Guards moveUp so the offset is applied only once; nothing in this class resets it.
     */
    boolean animated;
    /**
     * Duration in ms for both moveUp animations.
     */
    int animationDuration = 800;

    public WaitingCouponView(Context context) {
        super(context);
        init(context);
    }

    public WaitingCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WaitingCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void addCoupons() {
        for(int i = 0; i < 8; i++) {
            // couponType ends up equal to i for every index 0 to 7. The cards are added after the
            // layout is inflated, so they are drawn above it.
            int couponType = (i % 8);

            if (i == 7) {
                couponType = i;
            }

            // Create Coupon view
            CouponView coupon = new CouponView(getContext(), couponType);

            // Set rotation of coupon
            int rotation = RotationAngles.ROTATIONS[i];
            coupon.setRotation(rotation);
            coupon.setRotationAngle(rotation);

            // Add coupon to view
            addView(coupon);
        }
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_waiting_coupon, this);

        addCoupons();
    }

    private void setCountdownText(long millisUntilFinished) {
        String text = "";

        // Zero and above show the formatted remaining time; a negative value hides the label and
        // blanks the text.
        if (millisUntilFinished >= 0) {
            text = TimeFormatter.formatDuration(millisUntilFinished);
        } else {
            countdownLabel.setVisibility(View.GONE);
        }
        countdownText.setText(text);
    }

    public void startCountdown(long endTime) {
        // Cancelling the old timer first keeps two timers from writing the same text.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        // Remaining ms at the moment of the call; for example, an end time 90000 ms ahead counts
        // down from about 90 s. A past end time gives a non-positive length, and the timer then
        // finishes without ticking.
        long millis = endTime - System.currentTimeMillis();

        countdownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onFinish() {
                // The listener is notified before the text is set to a zero duration.
                if (countDownListener != null) {
                    countDownListener.refresh();
                }
                setCountdownText(0);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                setCountdownText(millisUntilFinished);
            }
        };
        countdownTimer.start();
    }

    public void moveUp(boolean makeSnap) {

        if (!animated) {
            int offset = getResources().getDimensionPixelSize(R.dimen.waiting_coupon_timer_margin_bottom);
            // Both views move down by offset pixels, and the bottom coupon gains 2 degrees on top
            // of the 1 set in onFinishInflate.
            bottomCoupon.animate().rotationBy(2).translationY(offset).setDuration(animationDuration);
            countdownLayout.animate().translationY(offset).setDuration(animationDuration);

            FrameLayout.LayoutParams layoutParams = (LayoutParams) waitingRoot.getLayoutParams();
            // The root grows by the same offset so the shifted views stay inside it; for example,
            // height 600 and offset 40 give 640. With makeSnap, the top margin also takes the
            // offset.
            layoutParams.height = waitingRoot.getHeight() + offset;

            if (makeSnap) {
                layoutParams.topMargin = offset;
            }

            waitingRoot.setLayoutParams(layoutParams);
            animated = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A gone view's countdown must not run on or call its listener.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        countdownLayout = (ViewGroup) findViewById(R.id.countdown_layout);
        countdownLabel = (TextView) findViewById(R.id.countdown_label);
        countdownText = (TextView) findViewById(R.id.countdown);
        bottomCoupon = (ImageView) findViewById(R.id.bottom_coupon);
        waitingRoot = (FrameLayout) findViewById(R.id.waiting_coupon_root);

        // Starting tilt of 1 degree, which moveUp's rotationBy adds to.
        bottomCoupon.setRotation(1);
    }

    public void setCountDownListener(CouponRefreshListener countDownListener) {
        this.countDownListener = countDownListener;
    }
}
