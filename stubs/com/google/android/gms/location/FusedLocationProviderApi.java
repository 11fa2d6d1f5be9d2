// Stand-in for Play services' FusedLocationProviderApi: answers from Android's LocationManager, so
// the host (a device, or Robolectric's shadow LocationManager) supplies the position.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    /** The LocationManager registration made for each listener, so a new request replaces the old one. */
    private final Map<LocationListener, android.location.LocationListener> forwarders = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /** The newest last known fix over all providers; null while there is none or the client is not connected. */
    public Location getLastLocation(GoogleApiClient client) {
        if (!client.isConnected()) {
            return null;
        }
        LocationManager manager = manager(client);
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
                // no permission for, or no such, provider
            }
        }
        return newest;
    }

    /**
     * Registers on every provider but the passive one, on the caller's looper (else the main one).
     * Each android Location goes to the listener while the client stays connected; after a
     * disconnect the registration removes itself on its next update.
     */
    public synchronized void requestLocationUpdates(final GoogleApiClient client, LocationRequest request,
            final LocationListener listener) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        final LocationManager manager = manager(client);
        android.location.LocationListener old = forwarders.remove(listener);
        if (old != null) {
            manager.removeUpdates(old);
        }
        android.location.LocationListener forwarder = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (client.isConnected()) {
                    listener.onLocationChanged(location);
                } else {
                    manager.removeUpdates(this);
                    synchronized (FusedLocationProviderApi.this) {
                        forwarders.remove(listener, this);
                    }
                }
            }
        };
        forwarders.put(listener, forwarder);
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        for (String provider : manager.getAllProviders()) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            try {
                // Only the interval and the smallest displacement reach the LocationManager. The
                // request's fastest interval and priority are dropped here, while the real fused
                // provider uses them to choose its sources and rates.
                manager.requestLocationUpdates(provider, request.getInterval(), request.getSmallestDisplacement(),
                        forwarder, looper);
            } catch (SecurityException | IllegalArgumentException ignored) {
                // no permission for, or no such, provider
            }
        }
    }

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
