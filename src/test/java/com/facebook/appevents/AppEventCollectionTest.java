/*
 * Checks that AppEventCollection keeps events apart per AccessTokenAppIdPair and counts them,
 * feeding one pair through addEvent and another through addPersistedEvents. The Facebook SDK is
 * first set up under Robolectric with automatic event logging turned off.
 */
package com.facebook.appevents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.facebook.FacebookSdk;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppEventCollectionTest {

    /**
     * Every call gets a fresh random UUID; all other arguments are the same for each event.
     */
    private static AppEvent event(String name) throws Exception {
        return new AppEvent("context", name, null, null, false, UUID.randomUUID());
    }

    @Test
    public void eventsAreKeptPerPairAndCounted() throws Exception {
        FacebookSdk.setApplicationId("1234");
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        // This host has no advertising-id service for the attribution identifiers to bind.
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        final AccessTokenAppIdPair first = new AccessTokenAppIdPair("token", "1234");
        // Same application id but no token, so the assertions below treat it as a separate key
        // from first.
        final AccessTokenAppIdPair second = new AccessTokenAppIdPair(null, "1234");
        final AppEventCollection collection = new AppEventCollection();

        // The attribution identifiers refuse the main thread, so events are added on another.
        Executors.newSingleThreadExecutor().submit(() -> {
            collection.addEvent(first, event("a"));
            collection.addEvent(first, event("b"));
            HashMap<AccessTokenAppIdPair, List<AppEvent>> persisted = new HashMap<>();
            persisted.put(second, Arrays.asList(event("c")));
            collection.addPersistedEvents(new PersistedEvents(persisted));
            return null;
        }).get();

        assertEquals(2, collection.get(first).getAccumulatedEventCount());
        assertEquals(1, collection.get(second).getAccumulatedEventCount());
        // Two events under first plus one under second give 3.
        assertEquals(3, collection.getEventCount());
        assertEquals(new HashSet<>(Arrays.asList(first, second)), collection.keySet());
        // A pair never added reads as null, so get does not create a store the way addEvent does.
        assertNull(collection.get(new AccessTokenAppIdPair(null, "other")));
    }
}
