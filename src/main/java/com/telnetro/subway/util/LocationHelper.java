/*
 * Retained fragment that obtains fine-location permission, connects a Play services
 * GoogleApiClient and relays fused location fixes to its host activity. onAttach demands that the
 * host implement LocationCallback and starts the permission check. A grant, whether already held
 * or received in onRequestPermissionsResult, leads to connectApiClient. onConnected then reports
 * the last known fix before requesting periodic updates, which arrive in onLocationChanged. The
 * permission flags and the cached lastLocation are shared by all these callbacks.
 */
package com.telnetro.subway.util;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationHelper
        extends Fragment
        implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    private GoogleApiClient apiClient;
    private LocationCallback callback;
    private Location lastLocation;
    private LocationRequest locationRequest;
    private boolean permissionDenied;
    /**
     * Set once fine location is granted; on Android M and later it decides whether
     * connectApiClient actually connects.
     */
    private boolean permissionGranted;

    public interface LocationCallback {

        void onLocationUpdate(Location location);
        void onPermissionDenied();
        void onPermissionGranted();
        void onInitialLocation(Location location);
    }

    public static LocationHelper newInstance() {
        return new LocationHelper();
    }

    /**
     * Builds a fresh client on each call. Below M, permissions come with installation, so it
     * connects at once; otherwise it connects only when permissionGranted is set. Connecting is
     * asynchronous and ends in onConnected or onConnectionFailed.
     */
    private void connectApiClient() {
        apiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        if (PermissionUtils.isMarshmallowOrLater()) {
            if (permissionGranted) {
                Log.d("LocationHelper", "Connecting GoogleApiClient");
                apiClient.connect();
            }
        } else {
            Log.d("LocationHelper", "Connecting GoogleApiClient");
            apiClient.connect();
        }
    }

    private boolean isApiClientConnected() {
        return apiClient != null && apiClient.isConnected();
    }

    /**
     * Asks for fixes about every 10 s, never closer than 1 s apart, and only after a move of at
     * least 10 m. It needs a connected client, which is why only onConnected calls it.
     */
    private void startLocationUpdates() {
        locationRequest = new LocationRequest();
        locationRequest.setFastestInterval(1000L);
        locationRequest.setInterval(10000L);
        locationRequest.setSmallestDisplacement(10.0f);
        locationRequest.setPriority(102);
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        if (callback != null) {
            callback.onLocationUpdate(location);
        }
    }

    /**
     * When permission is held it notifies the host and connects if needed, so a host can receive
     * onPermissionGranted more than once; otherwise it asks with request code 99, which
     * onRequestPermissionsResult answers.
     */
    public void checkPermissionAndConnect() {
        Log.d("LocationHelper", "Checking permission");
        if (PermissionUtils.hasPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
            if (callback != null) {
                callback.onPermissionGranted();
            }
            permissionGranted = true;
            Log.d("LocationHelper", "Permission already granted");
            if (!isApiClientConnected()) {
                Log.d("LocationHelper", "Checking GoogleApiClient connection");
                connectApiClient();
                return;
            }
            return;
        }
        Log.d("LocationHelper", "Requesting permission");
        requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 99);
    }

    /**
     * Without permission or a client, lastLocation is left unchanged; otherwise it takes the
     * provider's last known fix, which may be null.
     */
    public void updateLastLocation() {
        if (permissionGranted && apiClient != null) {
            lastLocation = null;
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        }
    }

    /**
     * Queries lazily; while the provider has no fix, every call repeats the query and returns
     * null.
     */
    public Location getLastLocation() {
        if (lastLocation == null) {
            updateLastLocation();
        }
        return lastLocation;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // callback is set before checkPermissionAndConnect so that the grant notice reaches this
        // host.
        if (context instanceof LocationCallback) {
            callback = (LocationCallback) context;
            if (!permissionGranted) {
                Log.d("LocationHelper", "Permission not granted yet");
                checkPermissionAndConnect();
                return;
            }
            // Reached when the retained fragment is re-attached after a recreation: it reconnects
            // if needed, else replays the cached fix to the new host.
            Log.d("LocationHelper", "Permission already granted");
            if (!isApiClientConnected()) {
                Log.d("LocationHelper", "Checking GoogleApiClient connection");
                connectApiClient();
                return;
            } else if (this.lastLocation != null && callback != null) {
                callback.onInitialLocation(this.lastLocation);
                return;
            } else {
                return;
            }
        }
        throw new IllegalArgumentException("activity must implement LocationHelper.LocationCallback");
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i("LocationHelper", "GoogleApiClient is connected");
        // The cached fix is reported once through onInitialLocation before updates start, so the
        // host has a position before the first periodic update.
        updateLastLocation();
        if (lastLocation != null && callback != null) {
            callback.onInitialLocation(lastLocation);
        }
        startLocationUpdates();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.d("LocationHelper", "GoogleApiClient failed: " + result.toString());
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d("LocationHelper", "GoogleApiClient is suspended: " + cause);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps the client, flags and cached fix across activity recreation; onCreate
        // and onDestroy then run once, while onAttach and onDetach run for each host.
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host avoids holding a destroyed activity; callbacks that arrive while
        // detached are skipped by the null checks.
        callback = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 99) {
            // An empty result array (an interrupted request) counts as denied.
            if (grantResults.length > 0 && PermissionUtils.allGranted(grantResults)) {
                // Set before connectApiClient, because on M and later that method connects only
                // when this flag is true.
                permissionGranted = true;
                connectApiClient();
                if (callback != null) {
                    callback.onPermissionGranted();
                }
                permissionDenied = false;
                Log.d("LocationHelper", "Permission granted");
                return;
            }
            if (callback != null) {
                callback.onPermissionDenied();
            }
            permissionGranted = false;
            permissionDenied = true;
            Log.d("LocationHelper", "Permission denied");
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
