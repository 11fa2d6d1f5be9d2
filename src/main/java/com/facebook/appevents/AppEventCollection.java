/*
 * Keeps queued app events grouped by AccessTokenAppIdPair, with one SessionEventsState per pair.
 * Live events and events restored from PersistedEvents both go through a get-or-create lookup, so
 * a pair's store appears with its first event, while get and keySet only read. Every public method
 * locks the collection, so adds, counts and lookups from different threads never run on the map at
 * the same time.
 */
package com.facebook.appevents;

import android.content.Context;

import java.util.HashMap;
import java.util.Set;

import com.facebook.FacebookSdk;
import com.facebook.internal.AttributionIdentifiers;

class AppEventCollection {
    private final HashMap<AccessTokenAppIdPair, SessionEventsState> stateMap = new HashMap<>();

    public AppEventCollection() {}

    /**
     * Get-or-create: an unknown key gets a new store built from the application context, kept in
     * the map.
     */
    private synchronized SessionEventsState getSessionEventsState(AccessTokenAppIdPair key) {
        SessionEventsState result = this.stateMap.get(key);
        if (result == null) {
            Context context = FacebookSdk.getApplicationContext();
            // The attribution identifiers and device GUID are read once, when a pair's store is
            // created, and are never refreshed for that pair.
            result = new SessionEventsState(AttributionIdentifiers.getAttributionIdentifiers(context), AppEventsLogger.getAnonymousAppDeviceGUID(context));
        }
        // For a store already present this put changes nothing; for a new one it keeps the store
        // for later calls.
        this.stateMap.put(key, result);
        return result;
    }

    /**
     * Unlike getSessionEventsState, returns null for an unknown key and adds nothing.
     */
    public synchronized SessionEventsState get(AccessTokenAppIdPair key) {
        return this.stateMap.get(key);
    }

    /**
     * Returns the map's key view, not a copy, so later additions show through it.
     */
    public synchronized Set<AccessTokenAppIdPair> keySet() {
        return this.stateMap.keySet();
    }

    public synchronized void addEvent(AccessTokenAppIdPair key, AppEvent event) {
        getSessionEventsState(key).addEvent(event);
    }

    public synchronized void addPersistedEvents(PersistedEvents collection) {
        if (collection != null) {
            for (AccessTokenAppIdPair key : collection.keySet()) {
                SessionEventsState target = getSessionEventsState(key);
                for (AppEvent event : collection.get(key)) {
                    target.addEvent(event);
                }
            }
        }
    }

    public synchronized int getEventCount() {
        int count = 0;
        // Sums the stores' accumulated counts, e.g. stores holding 2 and 1 events give 3; an empty
        // collection gives 0.
        for (SessionEventsState eventStore : this.stateMap.values()) {
            count += eventStore.getAccumulatedEventCount();
        }
        return count;
    }
}
