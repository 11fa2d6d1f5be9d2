/*
 * Shows one web page in a WebView. The page is chosen by an integer id in the launch intent, or by
 * an optional custom http(s) URL that overrides that page's default. start packs the id and custom
 * URL into extras. onCreate checks them, fills customUrl and pageUrl, and calls loadPage, which
 * loads the custom URL if set and the default otherwise. When a load fails, retryLoad drops the
 * custom URL of pages 1 and 2 so the next load falls back to the default. onResume reports a
 * screen name for the current id.
 */
package com.telnetro.subway;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telnetro.subway.data.analytics.AnalyticsTracker;

import nl.subway.subway.R;

public class WebviewActivity extends AppCompatActivity {
	AnalyticsTracker tracker;
	/**
	 * Default URLs keyed by page id 1 to 5, the same ids MainActivity passes to start and onResume
	 * switches on.
	 */
	private static SparseArrayCompat<String> pageUrls = new SparseArrayCompat<>(4);
	static {
		pageUrls.put(1, "http://promo.example/sub-of-the-day");
		pageUrls.put(2, "http://promo.example/campaign");
		pageUrls.put(3, "https://survey.example/ContentManager/Controller.aspx?page=Home/Home");
		pageUrls.put(4, "http://promo.example/terms-and-conditions");
		pageUrls.put(5, "http://promo.example/about");
	}
	private WebView webView;
	private String pageUrl;
	private String customUrl;
	private int page;

	public static void start(Context context, int page) {
		start(context, page, null);
	}

	public static void start(Context context, int page, String customUrl) {
		Bundle args = new Bundle();
		args.putInt("page", page);
		// A null customUrl is stored too. onCreate then reads it back as null and uses the page's
		// default.
		args.putString("key_custom_url", customUrl);

		Intent intent = new Intent(context, WebviewActivity.class);
		intent.putExtras(args);

		context.startActivity(intent);
	}

	private void setPage(int page) {
		pageUrl = pageUrls.get(page);
		this.page = page;
	}

	/**
	 * On a load error, pages 1 and 2 drop the custom url and load their default url. Other pages,
	 * and the default url itself, stay on the error.
	 */
	private void retryLoad() {
		if ((page == 1 || page == 2) && customUrl != null) {
			customUrl = null;
			loadPage();
		}
	}

	private void loadPage() {
		if (isNetworkAvailable()) {
			// The custom URL wins when present. For example, page 2 with customUrl set loads that
			// URL, and after retryLoad clears it, the same call loads pageUrls entry 2.
			String url = customUrl == null ? pageUrl : customUrl;
			Log.w("WebViewActivity", "load url: " + url + ", custom url was: " + customUrl);

			webView.loadUrl(url);
		} else {
			// Offline, nothing is loaded. The indefinite snackbar's retry button calls loadPage
			// again, which shows a new snackbar if the network is still down.
			Snackbar.make(webView, R.string.webview_no_internet, Snackbar.LENGTH_INDEFINITE)
					.setAction(R.string.webview_retry, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							loadPage();
						}
					})
					.show();
		}
	}

	private void hideUpButton() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		}
	}

	private void showUpButton() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		// Only http and https pass, in any letter case. A URL with no scheme, where getScheme
		// returns null, or with another scheme such as file, returns false.
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			// True only with an active network that reports itself connected. A missing manager or
			// no active network counts as offline.
			if (info != null && info.isConnected()) {
				return true;
			}
		}

		return false;
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int page = getIntent().getExtras()
				.getInt("page", 0);

		// 0 is the default when no page extra is given, so such a launch closes at once without
		// setting up any views.
		if (page == 0) {
			finish();
		} else {
			String requestedUrl = getIntent().getStringExtra("key_custom_url");
			// Custom URLs that are not http or https are dropped here, so loadPage falls back to
			// the page's default.
			customUrl = isWebUrl(requestedUrl) ? requestedUrl : null;
			setPage(page);

			((SubwayApplication)getApplication()).getAppComponent().inject(this);

			setContentView(R.layout.activity_webview);

			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			hideUpButton();
			showUpButton();

			final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
			webView = (WebView) findViewById(R.id.webview);
			webView.setWebViewClient(new WebViewClient()
			{
				@Override
				public void onPageFinished(WebView view, String url) {
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					progressBar.setVisibility(View.VISIBLE);
				}

				@SuppressWarnings("deprecation")
				@Override
				public void onReceivedError(WebView view, int errorCode, String description,
											String failingUrl) {
					// This older callback carries no request, so any error, including one for a
					// sub-resource, triggers retryLoad.
					Log.e("WebViewActivity", "onReceivedError deprecated: " + errorCode);

					retryLoad();
				}

				@Override
				public void onReceivedError(WebView view, WebResourceRequest request,
											WebResourceError error) {
					Log.e("WebViewActivity", "onReceivedError: " + error.getErrorCode());

					// Only main-frame failures retry. A failing image or script leaves the page as
					// loaded.
					if (request.isForMainFrame()) retryLoad();
				}

				@Override
				public void onReceivedHttpError(WebView view, WebResourceRequest request,
												WebResourceResponse errorResponse) {
					Log.e("WebViewActivity", "onReceivedHttpError: " + errorResponse.getStatusCode());

					if (request.isForMainFrame()) retryLoad();
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Every link is loaded inside this WebView, and returning true stops the
					// default handling.
					view.loadUrl(url);

					return true;
				}
			});
			webView.getSettings()
					.setJavaScriptEnabled(true);

			loadPage();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();

		switch (page) {
			case 1:
				tracker.trackScreen("SubOfTheDay", this);
				break;
			case 2:
				tracker.trackScreen("CurrentCampaign", this);
				break;
			case 3:
				tracker.trackScreen("FreeCookie", this);
				break;
			case 4:
				tracker.trackScreen("TermsConditions", this);
				break;
			case 5:
				tracker.trackScreen("AboutApp", this);
				break;
		}
	}
}
