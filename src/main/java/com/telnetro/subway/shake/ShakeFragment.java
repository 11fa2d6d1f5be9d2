/*
 * Runs the dashboard's shake-to-win flow based on CouponManager's state. refreshView and the
 * button click both read refreshState. With no coupon, the shake screen is shown and a click
 * starts shaking, going first through the one-time tutorial dialog. With an open coupon, the won
 * coupon is shown and a click opens RedeemCouponActivity; a closed coupon throws. While shaking,
 * each detected shake makes a random guess that the stacked view tests, and a match saves the
 * pending coupon and advances the state. The canShake flag keeps shaking mode across pause and
 * resume, and the host activity must implement ShakeHost.
 */
package com.telnetro.subway.shake;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telnetro.subway.SubwayApplication;
import com.telnetro.subway.coupon.Coupon;
import com.telnetro.subway.coupon.UserCoupon;
import com.telnetro.subway.coupon.CouponManager;
import com.telnetro.subway.coupon.CouponRefreshListener;
import com.telnetro.subway.coupon.CouponStateListener;
import com.telnetro.subway.data.analytics.AnalyticsTracker;
import com.telnetro.subway.data.prefs.AppPreferences;
import com.telnetro.subway.util.ShakeDetector;
import com.telnetro.subway.widget.StackedCouponView;

import java.util.Random;

import nl.subway.subway.R;

/**
 * Registered with CouponManager as a state listener only between onResume and onPause.
 */
public class ShakeFragment extends Fragment implements View.OnClickListener, CouponRefreshListener, CouponStateListener, ShakeDetector.ShakeListener, TutorialDismissListener {

    AppPreferences sessionState;
    CouponManager couponController;
    AnalyticsTracker analytics;

    private TextView titleView;
    private TextView subtitleView;
    private TextView messageView;
    private Button shakeButton;
    private StackedCouponView stackedCouponView;
    private ShakeDetector shakeDetector;
    private Vibrator vibrator;
    private ShakeHost listener;
    /**
     * Set only by a click in the no-coupon state and cleared when the coupon is shown; while it is
     * set, onResume restarts the detector and refreshView resumes shaking instead of showing the
     * coupon.
     */
    private boolean canShake;

    private Random random = new Random();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement ShakeHost; onDetach
        // clears listener, which is why it is null-checked before use.
        listener = (ShakeHost) context;
    }

    @Override
    public void onClick(View v) {
        // The click action is chosen from a fresh state read, not from what the screen currently
        // shows.
        switch (couponController.refreshState()) {

            case CouponManager.STATE_CLOSED_COUPON:
                Log.d("ShakeFragment", "Current state = Closed Coupon");
                // The closed state is not expected while this fragment handles clicks, so it
                // throws instead of choosing an action.
                throw new IllegalStateException("You should not be here");
            case CouponManager.STATE_NO_COUPON:
                Log.d("ShakeFragment", "Current state = No Coupon");
                canShake = true;
                beginShake();
                break;
            case CouponManager.STATE_OPEN_COUPON:
                Log.d("ShakeFragment", "Current state = Open Coupon");
                startActivity(new Intent(getContext(), RedeemCouponActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SubwayApplication) getActivity().getApplication()).getAppComponent().inject(this);
        // Created once here, but started only in startShaking or onResume and stopped in onPause
        // and showCoupon.
        shakeDetector = new ShakeDetector(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shake, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        shakeDetector.stop();
        // State callbacks stop while the fragment is paused; onResume adds the listener again and
        // calls refreshView to pick up any change made in the meantime.
        couponController.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.trackScreen("Dashboard", getActivity());
        couponController.addListener(this);
        Log.wtf("ShakeFragment", "onResume mCanShake: " + canShake);
        if (canShake) {
            // The detector restarts only if shaking was in progress when the fragment paused.
            shakeDetector.start(this);
        }
        refreshView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout root itself is the StackedCouponView, so this cast depends on the root type
        // of fragment_shake.
        stackedCouponView = (StackedCouponView) view;

        // The coupon view's countdown reports its end through refresh(), which advances the coupon
        // state.
        stackedCouponView.getYourCouponView().setCountDownListener(this);
        titleView = (TextView) view.findViewById(R.id.shake_title);
        subtitleView = (TextView) view.findViewById(R.id.shake_subtitle);
        messageView = (TextView) view.findViewById(R.id.shake_message);
        shakeButton = (Button) view.findViewById(R.id.shake_button);
        shakeButton.setOnClickListener(this);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
    }

    private void showShakeScreen() {
        stackedCouponView.resetCoupons();
        titleView.setText(R.string.shake_title);
        subtitleView.setText(R.string.shake_subtitle);
        messageView.setText(R.string.shake_message);
        shakeButton.setText(R.string.shake_button);
        titleView.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
        shakeButton.setVisibility(View.VISIBLE);
    }

    private void showCoupon(boolean inAnimation) {
        shakeDetector.stop(); // Don't allow shaking of the coupon
        // Clearing canShake turns later onShake calls into no-ops and makes refreshView show the
        // coupon instead of restarting shaking.
        canShake = false;
        if (listener != null) {
            listener.onShakeReset();
        }

        analytics.trackEvent("YourCoupon");

        titleView.setVisibility(View.INVISIBLE);
        titleView.setText(R.string.your_coupon_title);
        subtitleView.setText(R.string.your_coupon_subtitle);
        messageView.setText("");
        shakeButton.setText(R.string.your_coupon_button);
        titleView.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
        shakeButton.setVisibility(View.VISIBLE);

        // Without a saved user coupon only the texts change, and the stacked view keeps whatever
        // coupon it already had.
        UserCoupon yourCoupon = sessionState.getCurrentCouponPref().get();
        if (yourCoupon != null) {
            stackedCouponView.setCoupon(couponController.getRestoredCoupon());
            stackedCouponView.showYourCouponAfter(yourCoupon.getEnd());
        }

        // Only refreshView passes true; when onOpenCoupon shows the coupon, the coupons are not
        // hidden first.
        if (inAnimation) {

            stackedCouponView.hideCouponsOnLayout();
        }
    }

    private void beginShake() {

        analytics.trackEvent("Shake");
        titleView.setVisibility(View.INVISIBLE);
        subtitleView.setVisibility(View.INVISIBLE);
        messageView.setVisibility(View.INVISIBLE);
        shakeButton.setVisibility(View.INVISIBLE);

        // The tutorial appears only on the first shake; the flag is set right after the dialog
        // opens, so closing the dialog starts shaking and later attempts skip it.
        if (sessionState.isTutorialShown()) {
            startShaking();
        }
        else {
            showTutorial();
            sessionState.getTutorialShownPref().set(true);
        }
    }

    private void showTutorial() {

        DialogFragment fragment = new TutorialDialogFragment();
        // Setting the target fragment lets the dialog find this fragment and call
        // onTutorialDismissed when it closes.
        fragment.setTargetFragment(this, 1);
        fragment.show(getFragmentManager(), "TUTORIAL");
    }

    private void startShaking() {
        if (listener != null) {
            listener.onShakeStart();
        }

        shakeDetector.start(this);
        titleView.setText(R.string.shake_start_title);
        titleView.setVisibility(View.VISIBLE);

        // The coupon is picked up front and stored as pending, so a winning shake only has to save
        // it.
        Coupon nextCoupon = couponController.randomCoupon();
        stackedCouponView.setCoupon(nextCoupon);
        couponController.setPendingCoupon(nextCoupon);
    }

    @Override
    public void onShake(float strength, float duration) {

        if (canShake) {
            // Shakes count only while canShake is set; strength and duration are ignored, so every
            // detected shake gets the same random chance.
            boolean matches = rollShakeResult();
            if (matches) {
                // On a match, the pending coupon is saved and the state advanced; the new state
                // reaches the screen through the state-listener callbacks registered in onResume.
                vibrator.vibrate(500);
                couponController.saveCoupon();
                couponController.advanceState();
            }
        }
    }

    /**
     * Package-private; brings all views back in line with the current coupon state and runs on
     * every resume.
     */
    void refreshView() {

        Log.wtf("ShakeFragment", "checkStateAndUpdateView");
        switch (couponController.refreshState()) {

            case CouponManager.STATE_NO_COUPON:
                showShakeScreen();
                break;
            case CouponManager.STATE_OPEN_COUPON:
                // While canShake is still set, an open state restarts the shaking screen;
                // otherwise the saved coupon is shown with its entry animation.
                if (canShake) {
                    startShaking();
                }
                else {
                    showCoupon(true);
                }
                break;
            case CouponManager.STATE_CLOSED_COUPON:
                throw new IllegalStateException("You should not be here");
        }
    }

    @Override
    public void onTutorialDismissed() {
        // When the tutorial is shown, shaking starts only after the dialog closes.
        startShaking();
    }

    boolean rollShakeResult() {
        // nextInt(2) + 1 gives 1 or 2 with equal chance; moveCouponsAway decides whether that
        // guess wins.
        int guess = random.nextInt(2) + 1;
        return stackedCouponView.moveCouponsAway(guess);
    }


    @Override
    public void refresh() {
        // The coupon view's countdown has ended, so the state advances and the change comes back
        // through the listener callbacks.
        Log.wtf("ShakeFragment", "Through listener in onCountDownComplete");
        couponController.advanceState();
    }

    @Override
    public void onNoCoupon() {
        Log.wtf("ShakeFragment", "Through listener in onNoCoupon");
        showShakeScreen();
    }

    @Override
    public void onOpenCoupon() {
        Log.wtf("ShakeFragment", "Through listener in onOpenCoupon");
        showCoupon(false);
    }

    @Override
    public void onClosedCoupon() {
        // The closed state needs no change on this screen.
        Log.wtf("ShakeFragment", "Through listener in onClosedCoupon");
        // do nothing;
    }
}
