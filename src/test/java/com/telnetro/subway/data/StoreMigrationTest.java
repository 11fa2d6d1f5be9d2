/*
 * Checks that a store file written at schema version 1 is upgraded to version 2 when the store
 * locator opens it. The old row must still show on the map, and the file must be rewritten with
 * version 2, where every Store row gains seven openingTime fields set to null. The activity reads
 * the file while it is built, so the file has to be written first.
 */
package com.telnetro.subway.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telnetro.subway.Stub;
import com.telnetro.subway.storelocator.StoreLocatorActivity;
import com.telnetro.subway.storelocator.StoreLocatorActivityTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import nl.subway.subway.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreMigrationTest {

    @Test
    public void storesOfSchemaOneGainTheOpeningTimesAndStay() throws Exception {
        // Fails the test at once if Stub.SERVER is null.
        assertNotNull(Stub.SERVER);
        Application app = RuntimeEnvironment.getApplication();
        // A file the app wrote at schema version 1, before Store had opening times.
        File file = new File(app.getFilesDir(), "default.realm");
        // The files directory may not exist yet in a fresh test environment, and the write below
        // would fail without it.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("{\"schemaVersion\": 1, \"tables\": {\"Store\": [{\"id\": 7,"
                + " \"name\": \"Subway Delft Markt\", \"address\": \"Markt 1\", \"city\": \"Delft\","
                + " \"zipcode\": \"2611 GS\", \"coordinates\": {\"longitude\": 4.36, \"latitude\": 52.01}}]}}")
                .getBytes(StandardCharsets.UTF_8));

        StoreLocatorActivity activity = Robolectric.buildActivity(StoreLocatorActivity.class,
                new Intent(app, StoreLocatorActivity.class)).setup().get();
        // A single marker whose info window shows the stored name proves the version 1 row was
        // read after the upgrade.
        Stub.waitFor(() -> StoreLocatorActivityTest.markers(activity).size() == 1);
        StoreLocatorActivityTest.markers(activity).get(0).performClick();
        assertEquals("Subway Delft Markt",
                ((TextView) activity.findViewById(R.id.store_name)).getText().toString());

        // The file is read back only after the activity has opened it, so it holds what the
        // upgrade wrote.
        JsonObject saved = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(2, saved.get("schemaVersion").getAsLong());
        JsonObject row = saved.getAsJsonObject("tables").getAsJsonArray("Store").get(0).getAsJsonObject();
        for (String day : new String[] {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
                "Saturday", "Sunday"}) {
            // has and isJsonNull together require each day's key to be written with an explicit
            // null, not left out.
            assertTrue(day, row.has("openingTime" + day) && row.get("openingTime" + day).isJsonNull());
        }
    }
}
