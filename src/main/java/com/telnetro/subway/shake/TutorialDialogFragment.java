/*
 * Full-screen tutorial dialog that reports its closing to the fragment that opened it. onCreate
 * casts the target fragment to TutorialDismissListener and injects analytics. The confirm button
 * and a cancel both lead to onDismiss, which calls onTutorialDismissed so the opening fragment can
 * start shaking. onStart stretches the dialog window to fill the screen with top alignment, and
 * onCreateView adds padding for the action bar height so content starts below it.
 */
package com.telnetro.subway.shake;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.telnetro.subway.SubwayApplication;
import com.telnetro.subway.data.analytics.AnalyticsTracker;
import com.telnetro.subway.util.DisplayUtils;

import nl.subway.subway.R;

public class TutorialDialogFragment extends DialogFragment implements View.OnClickListener {

    AnalyticsTracker analytics;

    private TutorialDismissListener dismissListener;

    @Override
    public void onCancel(DialogInterface dialog) {
        // onDismiss follows and notifies the listener.
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v) {
        getDialog().dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog);
        try {
            // A target that does not implement the interface fails the cast here, and the
            // exception is rethrown with a clearer message.
            dismissListener = (TutorialDismissListener) getTargetFragment();
        }
        catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement TutorialDismissListener interface");
        }
        ((SubwayApplication) getActivity().getApplication()).getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shake_tutorial, container, false);

        int actionBarHeight = DisplayUtils.getActionBarHeight(view.getContext());
        // The action bar height is added to the existing top padding and the other sides are set
        // to zero, so content starts below the bar while the window fills the screen.
        view.setPadding(0, actionBarHeight + view.getPaddingTop(), 0, 0);

        view.findViewById(R.id.shake_tutorial_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, whether it comes from the confirm button or a cancel.
        dismissListener.onTutorialDismissed();
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.trackScreen("ShakeExplanation", getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog() returns null when the fragment is not shown as a dialog, and then no window
        // layout is applied.
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        }
    }
}
