/*
 * Checks WebviewActivity. Each page number must load its own fixed URL, and the home button must
 * finish the activity. A pushed custom URL must replace the page's URL only when it is a web URL,
 * and loading errors must fall back to the page URL once. Without a network a snackbar must offer
 * a retry that loads the page once online. Activities are started through WebviewActivity.start
 * and then built from the intent it recorded.
 */
package com.telnetro.subway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import nl.subway.subway.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    private static final String PUSH_URL = "https://127.0.0.1:1/push";

    private final Application app = RuntimeEnvironment.getApplication();

    private WebviewActivity start(int page, String customUrl) {
        WebviewActivity.start(app, page, customUrl);
        // start records an intent on the application; building from that intent runs the activity
        // with the extras start put there.
        return Robolectric.buildActivity(WebviewActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
    }

    private static String loaded(WebviewActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void pageLoadsItsUrlAndUpFinishes() {
        WebviewActivity activity = start(4, null);
        assertEquals("http://promo.example/terms-and-conditions", loaded(activity));
        ActionBar bar = activity.getSupportActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushUrlIsUsedOnlyIfWebAndDroppedOnError() {
        // A javascript: URL is ignored, so page 2 loads its own URL.
        assertEquals("http://promo.example/campaign", loaded(start(2, "javascript:alert(1)")));
        WebviewActivity activity = start(1, PUSH_URL);
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals(PUSH_URL, loaded(activity));
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A failing image leaves the page; a failing page falls back once, and no further.
        client.onReceivedHttpError(webView, image(), new WebResourceResponse("image/png", null, 404, "Not Found", null, null));
        // An error on a subresource rather than the main frame keeps the pushed URL loaded.
        assertEquals(PUSH_URL, loaded(activity));
        client.onReceivedError(webView, -2, "failed", PUSH_URL);
        // A main-page error swaps the pushed URL for page 1's own URL.
        assertEquals("http://promo.example/sub-of-the-day", loaded(activity));
        String link = "http://promo.example/sub-of-the-day/more";
        client.shouldOverrideUrlLoading(webView, link);
        client.onReceivedError(webView, -2, "failed", link);
        // After a followed link fails, the loaded URL stays at that link, so the fallback happened
        // only once.
        assertEquals(link, loaded(activity));
    }

    /**
     * A GET request that is not for the main frame, for an image beside the pushed URL, with no
     * headers.
     */
    private static WebResourceRequest image() {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(PUSH_URL + ".png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void offlineShowsSnackbarWhoseRetryChecksAgain() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Clearing the active network makes the activity see itself offline; the original info is
        // kept so it can be restored later.
        shadowOf(cm).setActiveNetworkInfo(null);
        WebviewActivity activity = start(3, null);
        // Ten seconds of looper time let any delayed work run, and still nothing has loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(loaded(activity));
        View retry = activity.findViewById(R.id.snackbar_action);
        assertTrue(retry.isShown());
        retry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Retrying while still offline loads nothing and leaves a snackbar to press again.
        assertNull(loaded(activity));
        shadowOf(cm).setActiveNetworkInfo(online);
        activity.findViewById(R.id.snackbar_action).performClick();
        // Back online, the retry loads page 3's own URL.
        assertEquals("https://survey.example/ContentManager/Controller.aspx?page=Home/Home", loaded(activity));
    }
}
