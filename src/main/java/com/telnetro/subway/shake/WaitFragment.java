/*
 * Waiting screen that counts down to the saved coupon's end time and advances the coupon state
 * when the time runs out. onResume restarts the countdown whenever a saved coupon exists and
 * schedules the view's upward move after 350 ms; onPause removes any move still pending. The
 * layout root is the WaitingCouponView, whose countdown calls refresh on this fragment.
 */
package com.telnetro.subway.shake;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnetro.subway.SubwayApplication;
import com.telnetro.subway.coupon.CouponManager;
import com.telnetro.subway.coupon.CouponRefreshListener;
import com.telnetro.subway.data.analytics.AnalyticsTracker;
import com.telnetro.subway.widget.WaitingCouponView;

import nl.subway.subway.R;

public class WaitFragment extends Fragment implements CouponRefreshListener {

    CouponManager couponController;
    AnalyticsTracker analytics;

    private WaitingCouponView waitingCouponView;

    Handler handler = new Handler();

    @Override
    public void refresh() { // Called by counter when coupon expires
        couponController.advanceState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SubwayApplication) getActivity().getApplication()).getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wait, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.trackScreen("Wait", getActivity());

        // Without a saved coupon the countdown is not started; the saved coupon is loaded twice,
        // once for the check and once to read its end time.
        if (couponController.loadSavedCoupon() != null) {
            waitingCouponView.startCountdown(couponController.loadSavedCoupon().getEnd());
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                waitingCouponView.moveUp(true);
            }
        }, 350);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume posts the move again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This cast depends on the root of fragment_wait being a WaitingCouponView.
        waitingCouponView = (WaitingCouponView) view;
        waitingCouponView.setCountDownListener(this);
    }
}
