/*
 * Shows a web page, given by URL, in a full-screen dialog with a progress bar while pages load and
 * a close button. newInstance puts the URL and a required flag into the fragment arguments.
 * onCreate injects preferences, marks the ending as shown and reads the flag, which onCreateDialog
 * and onStart use to block cancelling. onViewCreated wires the WebView and close button, then
 * calls loadCampaignUrl, which dismisses the dialog instead of loading when there is no URL or no
 * connected network.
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

public class CustomCampaignFragment extends DialogFragment {
    /**
     * Null until onCreate runs the app component's inject call.
     */
    @Inject AppPreferences appSettings;

    private WebView webView;

    /**
     * When true, back presses and outside touches don't cancel the dialog, and the close button is
     * hidden.
     */
    private boolean required = false;

    /**
     * The keys "custom_url" and "required" must match those read in loadCampaignUrl and onCreate.
     * Arguments are kept when the fragment is recreated, so both values survive a rotation.
     */
    public static CustomCampaignFragment newInstance(String url, boolean required) {
        Bundle args = new Bundle();
        args.putString("custom_url", url);
        args.putBoolean("required", required);

        CustomCampaignFragment fragment = new CustomCampaignFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Uses webView, so it may only run after onViewCreated has assigned it. A null URL and a
     * missing connection both end in dismiss rather than an empty page.
     */
    private void loadCampaignUrl() {
        String campaignUrl = getArguments().getString("custom_url");

        if (campaignUrl == null || !hasNetwork()) {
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

        // This runs before any network check, so it is recorded even when the dialog dismisses
        // itself at once.
        appSettings.markEndingShown();

        // Read here because onCreateDialog, which runs after onCreate, needs the flag.
        required = getArguments().getBoolean("required", false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(!required);

        Window window = dialog.getWindow();
        if (window != null) {
            // A window feature must be requested before content is added, which is why this is
            // done while the dialog is being built.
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

        Dialog dialog = getDialog();
        // Applied again to the live dialog at each start.
        dialog.setCancelable(!required);

        Window window = dialog.getWindow();
        if (window != null) {
            // Sizing is set here, after the dialog has its content, so the window fills the screen
            // instead of wrapping its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);

        webView = (WebView) view.findViewById(R.id.webview);

        // Returning true after loading the URL in the same view keeps link navigation inside the
        // WebView rather than handing it to another app. The progress bar shows from each page's
        // start until its finish.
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

        View closeView = view.findViewById(R.id.close);
        // Only the visibility changes; the click listener below is still attached.
        if (required) {
            closeView.setVisibility(View.GONE);
        }

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Called last so the WebView and its client are set up before the first load.
        loadCampaignUrl();
    }
}
