/*
 * Checks that the Gson built by GsonFactory from a NetworkModule reads a store list from the items
 * array inside the data object. It ignores meta and total, keeps the order the server sent and
 * leaves absent fields null.
 */
package com.telnetro.subway.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.telnetro.subway.data.api.model.Store;
import com.telnetro.subway.data.api.model.StoreList;
import com.telnetro.subway.module.GsonFactory;
import com.telnetro.subway.module.NetworkModule;

import org.junit.Test;

public class StoresDeserializerTest {

    @Test
    public void readsTheItemsOfTheDataEnvelopeInOrder() {
        Gson gson = GsonFactory.create(new NetworkModule()).get();
        // The ids come as 9 then 3, so the checks on get(0) and get(1) prove the list is kept in
        // the order sent, not sorted.
        StoreList stores = gson.fromJson("{\"meta\": {\"count\": 2}, \"data\": {\"total\": 2, \"items\": ["
                + "{\"id\": 9, \"name\": \"Spui\", \"coordinates\": {\"latitude\": 52.07, \"longitude\": 4.31},"
                + " \"opening_time_sunday\": \"12:00 - 18:00\"},"
                + "{\"id\": 3, \"name\": \"Lijnbaan\"}]}}", StoreList.class);

        assertEquals(2, stores.size());
        Store first = stores.get(0);
        assertEquals(9, first.getId());
        assertEquals("Spui", first.getName());
        assertEquals(52.07, first.getCoordinates().getLatitude(), 0);
        assertEquals(4.31, first.getCoordinates().getLongitude(), 0);
        // The snake_case key opening_time_sunday fills the Sunday opening time, while days missing
        // from the JSON stay null.
        assertEquals("12:00 - 18:00", first.getOpeningTimeSunday());
        assertNull(first.getOpeningTimeMonday());
        assertEquals("Lijnbaan", stores.get(1).getName());
        // A store sent without coordinates gets null, not an empty Coordinates.
        assertNull(stores.get(1).getCoordinates());
    }
}
