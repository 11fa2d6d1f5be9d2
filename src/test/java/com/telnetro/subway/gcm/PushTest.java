/*
 * Tests push handling from end to end. The token refresh service starts RegistrationIntentService,
 * which posts the device token to /api/devices and stores it in the "gcm" preferences only when
 * the post succeeds and the token is new. ListenerService turns a push into one notification, and
 * its intent carries a page and a custom URL read from the JSON in the "custom" extra. The helpers
 * register and push run the services from the test and wait for them to finish. Tests that change
 * the app.api.url system property put it back in finally, so later tests still reach the working
 * server.
 */
package com.telnetro.subway.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telnetro.subway.MainActivity;
import com.telnetro.subway.Stub;
import com.telnetro.subway.WebviewActivity;

import nl.subway.subway.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aNewTokenIsSavedAndPostedAndAnUnchangedOneIsNot() throws Exception {
        // Posts left over from earlier tests would break the size checks below.
        Stub.SERVER.clearPosts();
        Robolectric.buildService(InstanceIdService.class).create().startCommand(0, 1);
        // Starting InstanceIdService must start RegistrationIntentService, and that same intent is
        // reused for both registrations.
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());

        register(registration);
        Stub.waitFor(() -> Stub.SERVER.posts("/api/devices").size() == 1 && token() != null);
        String token = token();
        assertEquals("{\"deviceToken\":\"" + token + "\",\"platform\":\"android\"}",
                Stub.SERVER.posts("/api/devices").get(0));

        // The second run finds the token already stored, and the 300 ms sleep gives any stray post
        // time to arrive before the count is checked.
        register(registration);
        Thread.sleep(300);
        assertEquals(1, Stub.SERVER.posts("/api/devices").size());
    }

    @Test
    public void aPushNotificationOpensItsPageOnceWithTheCustomUrl() {
        Notification notification =
                push("Nieuwe actie", "{\"a\": {\"dl\": \"campaign\", \"custom-url\": \"http://promo.example/extra\"}}");
        assertEquals(app.getString(R.string.notification_title), shadowOf(notification).getContentTitle());
        assertEquals("Nieuwe actie", shadowOf(notification).getContentText());

        // The saved intent is what tapping the notification would start, and MainActivity handles
        // it during setup.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, open).setup();
        Intent page = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        // A dl value of campaign maps to page 2 and passes the custom URL on to WebviewActivity.
        assertEquals(2, page.getIntExtra("page", 0));
        assertEquals("http://promo.example/extra", page.getStringExtra("key_custom_url"));

        // After recreate the same intent must not open the page again, and a plain click on the
        // campaign button opens it without the custom URL, so the URL is used only once.
        main.recreate();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        main.get().findViewById(R.id.campaign).performClick();
        assertNull(shadowOf(main.get()).getNextStartedActivity().getStringExtra("key_custom_url"));
    }

    @Test
    public void thePayloadSetsPageAndUrlOnlyWhenItParses() {
        Notification notification =
                push(null, "{\"a\": {\"dl\": \"/sub-of-the-day\", \"custom-url\": \"http://promo.example/sub\"}}");
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("action_sub_of_the_day", open.getAction());
        assertEquals("http://promo.example/sub", open.getStringExtra("custom_url"));
        // With a null alert the text falls back to push_default_message.
        assertEquals(app.getString(R.string.push_default_message), shadowOf(notification).getContentText());

        // Truncated JSON in custom still gives an intent, but with no action and no custom_url
        // extra.
        open = shadowOf(push("Hallo", "{\"a\": {\"dl\": ").contentIntent).getSavedIntent();
        assertNull(open.getAction());
        assertFalse(open.hasExtra("custom_url"));
    }

    @Test
    public void aTokenTheApiRefusesIsNotSavedAsSent() throws Exception {
        String url = Stub.SERVER.url();
        // Pointing the API at a path the stub does not serve makes the token post fail.
        System.setProperty("app.api.url", url + "missing/");
        try {
            register(new Intent(app, RegistrationIntentService.class));
            Thread.sleep(300);
            // Runs pending main-thread work, so a save arriving late would show up before the
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(token());
        } finally {
            System.setProperty("app.api.url", url);
        }
    }

    private String token() {
        return app.getSharedPreferences("gcm", Context.MODE_PRIVATE).getString("device_token", null);
    }

    private void register(Intent intent) {
        // The helper waits until the service stops itself, which marks its work as done.
        ServiceController<RegistrationIntentService> service =
                Robolectric.buildService(RegistrationIntentService.class, intent).create();
        service.startCommand(0, 1);
        Stub.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    /** Delivers a push as GCM would and answers the one notification shown. */
    private Notification push(String alert, String custom) {
        // thePayloadSetsPageAndUrlOnlyWhenItParses calls push twice, yet the count stays 1, so
        // each push replaces the notification with id 1.
        Intent intent = new Intent(app, ListenerService.class).putExtra("from", "123456789012")
                .putExtra("alert", alert).putExtra("custom", custom);
        Robolectric.buildService(ListenerService.class, intent).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        return shadowOf(manager).getNotification(1);
    }
}
