/*
 * Starts one shared stub server on a free port and sets the app.api.url and app.version.url
 * properties to its addresses. The static initializer runs once per class loader, and tests touch
 * SERVER to trigger it before building activities. The helpers poll conditions while idling the
 * main looper, check view bounds and simulate drags.
 */
package com.telnetro.subway;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The stub server every test talks to, started once, with the app's URL settings pointed at it.
 */
public final class Stub {

    public static final StubServer SERVER = start();

    private Stub() {
    }

    private static StubServer start() {
        try {
            StubServer server = StubServer.start(0, new File("stubs/stubserver/stores.json"),
                    new File("stubs/stubserver/version.json"));
            System.setProperty("app.api.url", server.url());
            System.setProperty("app.version.url", server.versionUrl());
            return server;
        } catch (IOException e) {
            // A failed start makes class initialization fail, so every test that touches SERVER
            // fails with this cause.
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, as network answers arrive on other threads. */
    public static void waitFor(Callable<Boolean> condition) {
        // The ten-second deadline counts from the call; the condition is checked about every 20
        // ms, with the main looper idled between checks.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Asserts that the view, as moved, lies inside the bounds of the one that holds it. */
    public static void assertInside(View outer, View inner) {
        int[] o = new int[2];
        int[] i = new int[2];
        outer.getLocationInWindow(o);
        inner.getLocationInWindow(i);
        // Compares window coordinates, e.g. outer at x 0 and 100 wide with inner at x 90 and 20
        // wide fails, since 110 > 100.
        assertTrue(i[0] >= o[0] && i[1] >= o[1] && i[0] + inner.getWidth() <= o[0] + outer.getWidth()
                && i[1] + inner.getHeight() <= o[1] + outer.getHeight());
    }

    /** Drags a page-turn view from downX to upX and lets go, then runs its turn or snap-back. */
    public static void drag(View page, float downX, float upX) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down lands at downX, while move and up both land at upX, all at y 100 with zero
            // event times.
            page.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? downX : upX, 100, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
