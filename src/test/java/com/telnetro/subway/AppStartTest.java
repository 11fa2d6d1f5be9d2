/*
 * Starts the app against the stub server and checks its first screen and its store download. It
 * checks that the application's component exists and the default locale is Dutch for the
 * Netherlands, then that MainActivity opens on the shake screen, and finally waits until the Realm
 * database holds exactly five stores.
 */
package com.telnetro.subway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.telnetro.subway.data.api.model.Store;
import com.telnetro.subway.data.api.model.StoreMigration;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Locale;

import nl.subway.subway.R;

import org.junit.Before;
import org.threeten.bp.ZonedDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        // Touching Stub.SERVER starts the stub server and points the app's URL settings at it
        // before any activity is built.
        assertNotNull(Stub.SERVER);
    }

    @Test
    public void startShowsShakeScreenAndStoresTheStoreList() {
        SubwayApplication app = (SubwayApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.getAppComponent());
        assertEquals(new Locale("nl", "NL"), Locale.getDefault());
        // ThreeTen reads its time-zone rules from the packaged TZDB asset.
        assertNotNull(ZonedDateTime.now());

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TextView title = (TextView) activity.findViewById(R.id.shake_title);
        assertEquals(activity.getString(R.string.shake_title), title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shake_button).getVisibility());

        final Realm realm = Realm.getInstance(new RealmConfiguration.Builder(app)
                .schemaVersion(2L).migration(new StoreMigration()).build());
        // The stores arrive asynchronously, so the count is polled for up to ten seconds instead
        // of read once.
        Stub.waitFor(() -> realm.where(Store.class).findAll().size() == 5);
    }
}
