/*
 * Checks which campaign dialog MainActivity opens after its version check. Each test sets the stub
 * server's version answer and starts the activity. It then waits until a new answer is logged and
 * no OkHttp call thread remains, and looks up the END_CAMPAIGN or CAMPAIGN fragment. The campaign
 * preferences hold the date each dialog was last shown, and tests backdate it to cross the day
 * gaps. After each test the version answer is reloaded from its file, so the next test starts from
 * the default.
 */
package com.telnetro.subway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;

import com.telnetro.subway.data.prefs.AppPreferences;

import nl.subway.subway.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.threeten.bp.LocalDate;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class CampaignDialogTest {
    private static final String URL = "http://127.0.0.1:1/end";

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        assertNotNull(Stub.SERVER);
    }

    @After
    public void restoreVersion() throws java.io.IOException {
        Stub.SERVER.setVersionJson(new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/stubserver/version.json")), "UTF-8").trim());
    }

    /** Starts MainActivity with this version answer and returns the dialog it shows, or null. */
    private DialogFragment start(String version, boolean required, String url) {
        // Builds an answer such as {"version": "2.0", "required": true, "url": "…"}; a null url
        // leaves the url key out entirely.
        Stub.SERVER.setVersionJson("{\"version\": \"" + version + "\", \"required\": " + required
                + (url == null ? "" : ", \"url\": \"" + url + "\"") + "}");
        // The count is taken before the activity starts, so shown waits for this start's answer
        // and not an earlier one.
        long checks = versionLogs();
        return shown(Robolectric.setupActivity(MainActivity.class), checks);
    }

    /** Waits for the version answer after the given count of answers, then returns the dialog shown. */
    private static DialogFragment shown(MainActivity activity, long checks) {
        // The callback runs on OkHttp's thread, named after the call while it runs.
        Stub.waitFor(() -> versionLogs() > checks && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("OkHttp http")));
        // Idling the main looper runs whatever the answer's handling queued for the main thread
        // before the fragments are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment end = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("END_CAMPAIGN");
        DialogFragment onboarding = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CAMPAIGN");
        // The two dialogs must never be present together; a null result means the answer led to no
        // dialog.
        assertTrue(end == null || onboarding == null);
        return end != null ? end : onboarding;
    }

    private static long versionLogs() {
        // Counts AppVersionChecker log lines whose message starts with Yay; the tests treat each
        // one as one received version answer.
        return ShadowLog.getLogsForTag("AppVersionChecker").stream().filter(l -> l.msg.startsWith("Yay")).count();
    }

    private void setShown(String key, int daysAgo) {
        // commit writes at once, so the backdated date is stored before the next start reads it,
        // e.g. daysAgo 7 stores the date a week before today.
        app.getSharedPreferences("campaign", Context.MODE_PRIVATE).edit()
                .putString(key, LocalDate.now().minusDays(daysAgo).toString()).commit();
    }

    @Test
    public void onboardingDialogShowsAndIsRecorded() {
        DialogFragment fragment = start("1.0", false, URL);
        assertTrue(fragment instanceof OnBoardingCampaignFragment);
        Dialog dialog = fragment.getDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(shadowOf((WebView) dialog.findViewById(R.id.webview)).getLastLoadedUrl());
        assertFalse(new AppPreferences(app).shouldShowCampaign());
        dialog.findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anAnswerAfterTheScreenStoppedWaitsForTheNextResume() throws Exception {
        // A failure on a background thread would otherwise go unseen, so the default handler is
        // swapped to record it and is restored in finally.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] crash = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        String url = System.getProperty("app.version.url");
        // The held socket gets no reply until the activity has stopped, so the version call hangs
        // across pause, saveInstanceState and stop.
        try (ServerSocket held = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("app.version.url", "http://127.0.0.1:" + held.getLocalPort() + "/v.json");
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            System.setProperty("app.version.url", url);
            main.pause().saveInstanceState(new Bundle()).stop();
            long checks = versionLogs();
            try (Socket answer = held.accept()) {
                byte[] body = ("{\"version\": \"1.0\", \"url\": \"" + URL + "\"}").getBytes("UTF-8");
                // A hand-written HTTP/1.1 reply: the status line, a Content-Length equal to the
                // body's byte count, a blank line, then the JSON body.
                answer.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes("UTF-8"));
                answer.getOutputStream().write(body);
                // With the activity stopped, the answer must open no dialog and must throw on no
                // thread.
                assertNull(shown(main.get(), checks));
            }
            assertNull(crash[0]);
            main.restart().resume();
            // Waits for more than checks + 1 logged answers, one beyond the answer that arrived
            // while stopped, before looking for the dialog.
            assertTrue(shown(main.get(), checks + 1) instanceof OnBoardingCampaignFragment);
        } finally {
            System.setProperty("app.version.url", url);
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void requiredEndDialogOffersNoWayOut() {
        // An ending recorded today blocks the optional end dialog, yet a required version still
        // shows it.
        setShown("ending_shown", 0);
        DialogFragment fragment = start("2.0", true, URL);
        assertTrue(fragment instanceof CustomCampaignFragment);
        Dialog dialog = fragment.getDialog();
        assertEquals(URL, shadowOf((WebView) dialog.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.GONE, dialog.findViewById(R.id.close).getVisibility());
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void dialogChoiceFollowsVersionAndRules() {
        assertNull(start("2.0", true, null));
        setShown("ending_shown", 1);
        // An ending shown one day ago is too recent; at two days the optional end dialog appears
        // with its close button.
        assertNull(start("2.0", false, URL));
        setShown("ending_shown", 2);
        DialogFragment end = start("2.0", false, URL);
        assertTrue(end instanceof CustomCampaignFragment);
        assertEquals(View.VISIBLE, end.getDialog().findViewById(R.id.close).getVisibility());
        Dialog dialog = end.getDialog();
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The ending was just recorded; any other version is ruled by the 7-day onboarding gap.
        assertNull(start("2.0", false, URL));
        // Onboarding shown seven days ago still blocks it; at eight days version 1.1 gets the
        // onboarding dialog.
        setShown("campaign_shown", 7);
        assertNull(start("1.1", false, URL));
        setShown("campaign_shown", 8);
        assertTrue(start("1.1", false, URL) instanceof OnBoardingCampaignFragment);
    }
}
