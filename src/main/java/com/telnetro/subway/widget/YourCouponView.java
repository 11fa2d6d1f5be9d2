/*
 * Shows the user's coupon image with a countdown to expiry, and animates it between a collapsed
 * and an expanded pose. The constructors inflate the layout into this frame; onFinishInflate then
 * looks up the child views and sets their resting tilts, so methods that touch those views need it
 * to have run. startCountdown drives a one-second timer that rewrites the countdown text and
 * notifies the listener at the end; detaching the view cancels the timer. expand and collapse are
 * paired through the expanded flag: expand slides and tilts the children and grows the root's
 * height, and collapse undoes both.
 */
package com.telnetro.subway.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnetro.subway.coupon.Coupon;
import com.telnetro.subway.coupon.CouponRefreshListener;
import com.telnetro.subway.util.TimeFormatter;
import nl.subway.subway.R;

/**
 * Custom view, handles expanding, collapsing
 */
public class YourCouponView extends FrameLayout {

    private TextView countdownText;
    private TextView countdownLabel;
    private ViewGroup countdownLayout;
    private ImageView bottomCoupon;
    private ImageView couponImage;
    private CountDownTimer countDownTimer;
    private CouponRefreshListener countDownListener;

    /**
     * Guards expand and collapse so that repeated calls do not stack turns, offsets or height
     * changes.
     */
    boolean expanded;

    int animationDuration = 800;
    private FrameLayout couponRoot;
    /**
     * Bound to the looper of the thread that builds the view; collapse uses it to shrink the root
     * only after the animations end.
     */
    Handler handler = new Handler();

    public YourCouponView(Context context) {
        super(context);

        init(context);
    }

    public YourCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public YourCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_your_coupon, this);
    }

    private void setCountdownText(long millisFuture) {
        String text = "";
        // Zero or more is formatted, so the 0 passed by onFinish shows a formatted zero; a
        // negative value leaves the text empty and hides the label.
        if (millisFuture >= 0) {
            text = TimeFormatter.formatDuration(millisFuture);
        } else {
            countdownLabel.setVisibility(View.GONE);
        }
        countdownText.setText(text);
    }

    public void showRedeemed(){
        countdownText.setVisibility(View.GONE);
        countdownLabel.setText(R.string.redeemed_coupon);
    }

    /**
     * Starts a countdown to the given time; the listener, if set, is notified when it finishes
     * @param expirationTime time at which the coupon expires
     */
    public void startCountdown(long expirationTime) {
        // Only one timer may write the countdown text, so any previous one is stopped first.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Once the expiration time has passed, this is zero or negative, and CountDownTimer then
        // calls onFinish at start without any ticks.
        long countDownInMillis = expirationTime - System.currentTimeMillis();
        countDownTimer = new CountDownTimer(countDownInMillis, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                setCountdownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (countDownListener != null) {
                    countDownListener.refresh();
                }

                setCountdownText(0);
            }
        };

        countDownTimer.start();
    }

    public void expand(boolean late) {
        if (!expanded) {

            int expandDistance = getResources().getDimensionPixelSize(R.dimen.your_coupon_timer_margin_bottom);

            // Turns are relative, so from the tilts set at inflation the bottom coupon goes from 1
            // to 3 degrees and the image from 358 to 356.
            bottomCoupon.animate().rotationBy(2).translationY(expandDistance).setDuration(animationDuration);
            countdownLayout.animate().translationY(expandDistance).setDuration(animationDuration);
            couponImage.animate().rotationBy(-2).setDuration(animationDuration);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) couponRoot.getLayoutParams();
            // The root grows by the same distance its children slide, so the slid parts have room;
            // for example, a 300 px root plus a 40 px margin gives 340.
            layoutParams.height = expandDistance + couponRoot.getHeight();

            couponRoot.setLayoutParams(layoutParams);

            expanded = true;
        }
    }

    public void collapse() {
        if (expanded) {
            // Absolute angles return to the values set in onFinishInflate, undoing the relative
            // turns of expand; the translations of expand are reset.
            couponImage.animate().rotation(358).setDuration(animationDuration);
            countdownLayout.animate().translationY(0).setDuration(animationDuration);
            bottomCoupon.animate().rotation(1).translationY(0).setDuration(animationDuration);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Subtracts the same dimension that expand added, so a 340 px root returns to
                    // 300.
                    int expandDistance = getResources().getDimensionPixelSize(R.dimen.your_coupon_timer_margin_bottom);

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) couponRoot.getLayoutParams();

                    layoutParams.height -= expandDistance;

                    couponRoot.setLayoutParams(layoutParams);
                }
            }, animationDuration);

            // The flag clears at once, while the height change is still pending.
            expanded = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A gone view's countdown must not run on or call its listener.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        countdownLayout = (ViewGroup)findViewById(R.id.countdown_layout);

        countdownLabel = (TextView)findViewById(R.id.countdown_label);
        countdownText = (TextView)findViewById(R.id.countdown);
        bottomCoupon = (ImageView)findViewById(R.id.bottom_coupon);
        couponImage = (ImageView)findViewById(R.id.image_your_coupon);
        couponRoot = (FrameLayout) findViewById(R.id.your_coupon_root);

        bottomCoupon.setRotation(1.0F);
        couponImage.setRotation(358.0F);
    }

    public void setCountDownListener(CouponRefreshListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public void setCouponImage(int couponImageResId) {
        couponImage.setImageResource(couponImageResId);
    }

    public void setYourCoupon(Coupon yourCoupon) {
        // Only the coupon's image resource is used here.
        setCouponImage(yourCoupon.getImageResId());
    }
}
