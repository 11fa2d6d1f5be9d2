package com.telnetro.subway.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Service listens to InstanceID events such as onTokenRefresh
 * by virtue of extending InstanceIDListenerService.
 */
public class InstanceIdService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        // Delegates to RegistrationIntentService, which fetches the new token and sends it only if
        // it changed.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }

}
