/*
 * Shows a fixed on-boarding web page in a full-screen dialog, with a progress bar during page
 * loads and a close button. onCreate injects preferences and marks the campaign as shown.
 * onCreateDialog drops the title bar, and onStart stretches the window to full screen.
 * onViewCreated wires the WebView and the close button, then calls loadOnBoardingUrl, which
 * dismisses the dialog when no network is connected. There is no required flag, so the dialog
 * stays cancelable and the close button is always visible.
 */
package com.telnetro.subway;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telnetro.subway.data.prefs.AppPreferences;
import javax.inject.Inject;
import nl.subway.subway.R;

public class OnBoardingCampaignFragment extends DialogFragment {

    /**
     * Null until onCreate runs the app component's inject call.
     */
    @Inject
    AppPreferences appSettings;

    private WebView webView;

    /**
     * The URL is a constant, so only a missing network can make this dismiss. It reads webView, so
     * it must run after onViewCreated.
     */
    private void loadOnBoardingUrl() {
        String campaignUrl = "http://promo-pages.example/on-boarding";

        if (!hasNetwork()) {
            dismiss();
            return;
        }

        webView.loadUrl(campaignUrl);
    }

    /**
     * Returns true only when the ConnectivityManager exists and its active network reports
     * connected; it needs an attached activity.
     */
    private boolean hasNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((SubwayApplication) getActivity().getApplication()).getAppComponent().inject(this);

        // Marked before the network check, so a dialog dismissed for lack of a connection still
        // counts as shown.
        appSettings.markCampaignShown();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        if (window != null) {
            // A window feature must be requested before content is added, hence here and not in
            // onStart.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_campaign, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        if (window != null) {
            // Sized once the dialog has its content, so the window fills the screen rather than
            // wrapping.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);

        webView = (WebView) view.findViewById(R.id.webview);

        // Returning true after loading the URL in the same view keeps navigation inside the
        // WebView. The progress bar is visible from each page's start until its finish.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });

        // Always visible and active here, unlike the required mode of the custom campaign dialog.
        View closeView = view.findViewById(R.id.close);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Called last so the WebView client is in place before the page starts loading.
        loadOnBoardingUrl();
    }
}
