/*
 * Checks the store locator map: one marker per store, an info window with name, address, distance
 * and opening hours, and the My Location button moving the camera. The distance shows as dashes
 * until location permission is granted at the prompt, then in metres or kilometres. Marker views
 * are found as children of the map view tagged with a Marker, a helper that StoreMigrationTest
 * also uses. The second test writes its own stores into Realm.
 */
package com.telnetro.subway.storelocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.telnetro.subway.Stub;
import com.telnetro.subway.data.api.model.Coordinates;
import com.telnetro.subway.data.api.model.Store;
import com.telnetro.subway.data.api.model.StoreMigration;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.List;

import nl.subway.subway.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StoreLocatorActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager =
            (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void setUp() {
        assertNotNull(Stub.SERVER);
        // Fine location is granted by default, and the distance test revokes it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static StoreLocatorActivity start(Application app) {
        return Robolectric.buildActivity(StoreLocatorActivity.class,
                new Intent(app, StoreLocatorActivity.class)).setup().get();
    }

    /** The map's marker views, in the order the markers were added. */
    public static List<View> markers(Activity activity) {
        ViewGroup map = (ViewGroup) activity.findViewById(R.id.map);
        List<View> markers = new ArrayList<>();
        // Only children tagged with a Marker count, so other map children are skipped and the list
        // follows child order.
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i).getTag() instanceof Marker) {
                markers.add(map.getChildAt(i));
            }
        }
        return markers;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix is stamped with the present time.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private String distanceShownFor(Activity activity, int marker) {
        // Clicks the marker at that index to open its info window, then returns the distance text.
        markers(activity).get(marker).performClick();
        return text(activity, R.id.store_distance);
    }

    @Test
    public void showsAMarkerPerStoreWithItsInfoWindow() {
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(52.371739, 4.8832));
        StoreLocatorActivity activity = start(app);
        Stub.waitFor(() -> markers(activity).size() == 5);

        markers(activity).get(0).performClick();
        assertEquals("Subway Amsterdam Leidseplein", text(activity, R.id.store_name));
        assertEquals("Leidseplein 12", text(activity, R.id.store_address));
        // The distance is measured from the last known location set above.
        assertEquals("Afstand: 850m", text(activity, R.id.store_distance));
        // The day names are given one per line from Monday to Sunday, and the times follow in the
        // same line order.
        assertEquals("Maandag\nDinsdag\nWoensdag\nDonderdag\nVrijdag\nZaterdag\nZondag",
                text(activity, R.id.store_opening_days));
        assertEquals("10:00 - 22:00\n10:00 - 22:00\n10:00 - 22:00\n10:00 - 23:00\n10:00 - 02:00\n"
                + "11:00 - 02:00\n12:00 - 22:00", text(activity, R.id.store_opening_times));

        markers(activity).get(4).performClick();
        assertEquals("Subway Eindhoven Stratumseind", text(activity, R.id.store_name));
        // For a store with no opening times, both the label and the content are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.store_opening_times_label).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.store_opening_times_content).getVisibility());

        MapView map = (MapView) activity.findViewById(R.id.map);
        ArrayList<View> found = new ArrayList<>();
        // The My Location control is found by its content description.
        map.findViewsWithText(found, "My Location", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        CameraPosition[] camera = new CameraPosition[1];
        map.getMapAsync(googleMap -> camera[0] = googleMap.getCameraPosition());
        shadowOf(Looper.getMainLooper()).idle();
        // The camera target must lie within 0.001 degrees of the expected point.
        assertEquals(52.1355, camera[0].target.latitude, 0.001);
        assertEquals(5.5593, camera[0].target.longitude, 0.001);

        // The home menu item finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void distanceIsDashesUntilAGrantAtThePromptThenMetresOrKilometres() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Uses the same schema version 2 and StoreMigration as the other tests.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder(app)
                .schemaVersion(2L).migration(new StoreMigration()).build());
        realm.beginTransaction();
        // Each store sits at longitude 5.0, the same as the test location, so only latitude sets
        // the distance. At about 111.2 km per degree, 0.007639 gives about 850 m, 0.022468 about
        // 2.50 km and 0.107847 about 12 km, matching the three expected texts.
        for (double latitude : new double[] {52.007639, 52.022468, 52.107847}) {
            Coordinates coordinates = new Coordinates();
            coordinates.setLatitude(latitude);
            coordinates.setLongitude(5.0);
            Store store = new Store();
            store.setCoordinates(coordinates);
            realm.copyToRealm(store);
        }
        realm.commitTransaction();

        // An interrupted prompt answers with empty arrays: no permission, so no location.
        StoreLocatorActivity interrupted = start(app);
        Stub.waitFor(() -> markers(interrupted).size() == 3);
        // Empty arrays are what an interrupted prompt sends, and even a later location fix leaves
        // dashes.
        interrupted.onRequestPermissionsResult(shadowOf(interrupted).getLastRequestedPermission().requestCode,
                new String[0], new int[0]);
        shadowOf(locationManager).simulateLocation(at(52.0, 5.0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Afstand: --", distanceShownFor(interrupted, 0));

        StoreLocatorActivity activity = start(app);
        Stub.waitFor(() -> markers(activity).size() == 3);
        // The new activity asks for permission again, and until the answer arrives the distance
        // stays dashes.
        assertEquals("Afstand: --", distanceShownFor(activity, 0));

        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        // Granting in the shadow and then passing PERMISSION_GRANTED keeps the system check and
        // the callback in agreement.
        shadowOf(app).grantPermissions(prompt.requestedPermissions);
        activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(locationManager).simulateLocation(at(52.0, 5.0));
        shadowOf(Looper.getMainLooper()).idle();
        // Below a kilometre the distance is shown in metres, at 2.50 km with two decimals and a
        // comma, and at 12 km in whole kilometres.
        assertEquals("Afstand: 850m", distanceShownFor(activity, 0));
        assertEquals("Afstand: 2,50km", distanceShownFor(activity, 1));
        assertEquals("Afstand: 12km", distanceShownFor(activity, 2));
    }
}
