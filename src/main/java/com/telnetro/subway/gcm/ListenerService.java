/*
 * Turns each incoming GCM push message into a system notification that opens MainActivity. The
 * optional custom JSON payload is read for a deep link, which picks the intent action, and for a
 * URL, which is passed on as the custom_url extra. The alert text becomes the notification body,
 * with a default string used when it is empty.
 */
package com.telnetro.subway.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.telnetro.subway.MainActivity;
import com.google.android.gms.gcm.GcmListenerService;

import nl.subway.subway.R;

import org.json.JSONObject;

public class ListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        Log.w("ListenerService", "onMessageReceived from: " + from + ", data: " + data.toString());

        Intent intent = new Intent(this, MainActivity.class);
        applyPayloadActions(data, intent);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        // The parent stack gives the opened activity a back stack built from its declared parents,
        // instead of opening it alone.
        taskStackBuilder.addNextIntentWithParentStack(intent);
        // Request code 1 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent of this same
        // kind, so only the newest message's action and URL stay live.
        PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(1, PendingIntent.FLAG_CANCEL_CURRENT);

        String message = data.getString("alert");
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.push_default_message);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentTitle(getString(R.string.notification_title))
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setShowWhen(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new message replace the previous notification instead of
        // adding another.
        manager.notify(1, builder.build());
    }

    private void applyPayloadActions(Bundle data, Intent intent) {
        String custom = data.getString("custom");
        String deepLink = extractDeepLink(custom);
        String customUrl = extractCustomUrl(custom);

        // The bare and slash-prefixed forms map to the same action; any other value leaves the
        // intent's action unset.
        if (deepLink != null) {
            switch (deepLink) {
                case "sub-of-the-day":
                case "/sub-of-the-day":
                    intent.setAction("action_sub_of_the_day");
                    break;
                case "campaign":
                case "/campaign":
                    intent.setAction("action_campaign");
                    break;
            }
        }

        if (customUrl != null) {
            intent.putExtra("custom_url", customUrl);
        }
    }

    /**
     * Reads custom.a.dl. Any failure, such as a null or non-JSON payload or a missing key, is
     * logged and gives null.
     */
    private String extractDeepLink(String custom) {
        String deepLink = null;
        try {
            JSONObject json = new JSONObject(custom);
            deepLink = json
                    .getJSONObject("a")
                    .getString("dl");
        } catch (Exception ex) {
            Log.e("ListenerService", "Exception parsing push notification payload", ex);
        }
        return deepLink;
    }

    /**
     * Reads custom.a.custom-url with the same null-on-failure handling as extractDeepLink, parsing
     * the payload a second time.
     */
    private String extractCustomUrl(String custom) {
        String customUrl = null;
        try {
            JSONObject json = new JSONObject(custom);
            customUrl = json
                    .getJSONObject("a")
                    .getString("custom-url");
        } catch (Exception ex) {
            Log.e("ListenerService", "Exception parsing push notification payload", ex);
        }
        return customUrl;
    }

}
