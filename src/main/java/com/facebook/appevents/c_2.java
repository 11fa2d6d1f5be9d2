package com.facebook.appevents;

import android.content.Context;

import java.util.HashMap;
import java.util.Set;

import com.facebook.FacebookSdk;
import com.facebook.internal.AttributionIdentifiers;

class c_2 {
    private final HashMap<AccessTokenAppIdPair, SessionEventsState> a = new HashMap<>();

    public c_2() {}

    /**
     * Get-or-create: an unknown key gets a new store built from the application context, kept in
     * the map.
     */
    private synchronized SessionEventsState b(AccessTokenAppIdPair key) {
        SessionEventsState result = this.a.get(key);
        if (result == null) {
            Context context = FacebookSdk.getApplicationContext();
            result = new SessionEventsState(AttributionIdentifiers.getAttributionIdentifiers(context), AppEventsLogger.getAnonymousAppDeviceGUID(context));
        }
        this.a.put(key, result);
        return result;
    }

    /**
     * Unlike b, returns null for an unknown key and adds nothing.
     */
    public synchronized SessionEventsState a(AccessTokenAppIdPair key) {
        return this.a.get(key);
    }

    /**
     * Returns the map's key view, not a copy, so later additions show through it.
     */
    public synchronized Set<AccessTokenAppIdPair> a() {
        return this.a.keySet();
    }

    public synchronized void a(AccessTokenAppIdPair key, AppEvent event) {
        b(key).addEvent(event);
    }

    public synchronized void a(PersistedEvents collection) {
        if (collection != null) {
            for (AccessTokenAppIdPair key : collection.keySet()) {
                SessionEventsState target = b(key);
                for (AppEvent event : collection.get(key)) {
                    target.addEvent(event);
                }
            }
        }
    }

    public synchronized int b() {
        int count;
        count = 0;
        for (SessionEventsState eventStore : this.a.values()) {
            count += eventStore.getAccumulatedEventCount();
        }
        return count;
    }
}
