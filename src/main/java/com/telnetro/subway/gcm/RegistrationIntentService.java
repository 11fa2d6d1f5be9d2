package com.telnetro.subway.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.telnetro.subway.SubwayApplication;
import com.telnetro.subway.data.api.ApiClient;
import com.telnetro.subway.data.api.model.DeviceTokenRequest;
import com.telnetro.subway.data.prefs.AppPreferences;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import nl.subway.subway.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A service that handles registration with the GCM server and
 * notifying the server of any changes to the device token.
 */
public class RegistrationIntentService extends IntentService {

    /**
     * Also passed to IntentService as the worker thread name.
     */
    private static final String TAG = "Registration";

    ApiClient apiClient;
    AppPreferences preferences;

    public RegistrationIntentService() {
        super(TAG);
    }

    /**
     * Runs on the IntentService worker thread, so the blocking getToken call is allowed here.
     * Fields are injected here because the system, not Dagger, creates the service.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        ((SubwayApplication)getApplication()).getAppComponent().inject(this);

        InstanceID instanceID = InstanceID.getInstance(this);

        String oldToken = preferences.getDeviceTokenPref().get();
        String newToken = fetchToken(instanceID);

        // Nothing is sent when the token is null (the fetch failed) or unchanged.
        if (newToken != null && !newToken.equals(oldToken)) {
            sendTokenToServer(newToken);
        } else {
            Log.i(TAG, "Tokens are the same or newToken == null");
        }
    }

    /**
     * Fetches a new token from GCM
     */
    private String fetchToken(InstanceID instanceID) {
        // Returns null on IOException, and the caller then skips sending.
        String token = null;
        try {
            String senderId = getString(R.string.gcm_defaultSenderId);
            token = instanceID.getToken(senderId, "GCM", null);

        } catch (IOException e) {
            Log.e(TAG, "IOException: ", e);
        }
        return token;
    }

    /**
     * Sends the token to the API and saves it locally once the API has taken it.
     */
    private void sendTokenToServer(final String token) {
        // The token is stored only after a successful request, so a failed one is sent again on
        // a later run.
        Log.w(TAG, "Saving and sending new token");

        // Send the token to our server
        DeviceTokenRequest tokenRequest = new DeviceTokenRequest(token);
        // enqueue returns at once; only a success saves the token.
        apiClient.postDeviceToken(tokenRequest).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // Save the new token locally
                    preferences.getDeviceTokenPref().set(token);
                    Log.w(TAG, "Successfully sent token to API");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(TAG, "onFailure while sending token to API");
            }
        });
    }

}
