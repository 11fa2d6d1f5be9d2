/*
 * Shows stores from the local Realm database as markers on a Google map, and loads them from the
 * API through StoreLoader only when the database holds none. onMapReady, onStoresLoaded and any
 * location callback with a non-null location rebuild all markers, and each rebuild is followed by
 * a delayed zoom to a fixed bounding box. markerStores links each marker to its Store, so the info
 * window adapter and the marker click handler can show that store's details and its distance from
 * the last location of the LocationHelper fragment added in onResume. The activity forwards its
 * own lifecycle calls to the MapView.
 */
package com.telnetro.subway.storelocator;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnetro.subway.BaseActivity;
import com.telnetro.subway.SubwayApplication;
import com.telnetro.subway.data.analytics.AnalyticsTracker;
import com.telnetro.subway.data.api.model.Coordinates;
import com.telnetro.subway.data.api.model.Store;
import com.telnetro.subway.util.LocationHelper;
import com.telnetro.subway.util.PermissionUtils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import nl.subway.subway.R;

public class StoreLocatorActivity extends BaseActivity
        implements LocationHelper.LocationCallback, StoreLoader.StoreLoadListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationButtonClickListener, OnMapReadyCallback {

    private static final String LOG_TAG = "StoreLocator";
    /**
     * Fixed Dutch locale, so distances use a decimal comma whatever the device locale is.
     */
    private static final Locale DEFAULT_LOCALE = new Locale("nl", "NL");

    Realm realm; // db access
    StoreLoader storeLoader;
    AnalyticsTracker analytics;

    private LocationHelper locationProvider;

    private GoogleMap googleMap = null;
    private MapView mapView;

    private StoreInfoWindowAdapter infoWindowAdapter;
    // load stores from db
    private RealmResults<Store> stores;
    /**
     * Filled by addStoreMarkers and read by getInfoContents and onMarkerClick to map a clicked
     * marker back to its Store.
     */
    ArrayMap<Marker, Store> markerStores = new ArrayMap<>();
    /**
     * Keys are sorted ascending, and a marker whose distance equals an existing key replaces that
     * entry, so this holds one marker per distinct distance.
     */
    TreeMap<Float, Marker> markerDistances = new TreeMap<>();
    private BitmapDescriptor markerIcon;

    /**
     * Builds the contents of the default info window frame for a store marker and remembers the
     * last built view, so onMarkerClick can read its height.
     */
    class StoreInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        LayoutInflater inflater;
        View infoView;

        StoreInfoWindowAdapter(Context context) {
            super();
            inflater = LayoutInflater.from(context);
        }

        /**
         * Height of the most recently built info view, or 0 before any info window has been shown.
         */
        int getInfoWindowHeight() {
            return infoView != null ? infoView.getMeasuredHeight() : 0;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Returning null makes the map use its default frame and call getInfoContents for the
            // inner view.
            return null;
        }

        /**
         * Builds two parallel lists, one of day labels and one of times, adding only days whose
         * time is non-empty. Each list is joined with newlines, so row n of the days text lines up
         * with row n of the times text. If Monday and Friday are set, the result is ("<monday
         * label>\n<friday label>", "<mon time>\n<fri time>"). The method returns null when no day
         * has a time.
         */
        Pair<String, String> buildOpeningTimes(Store store) {

            List<String> opening_days = new ArrayList<>();
            List<String> opening_times = new ArrayList<>();

            if (!TextUtils.isEmpty(store.getOpeningTimeMonday())) {
                opening_days.add(getString(R.string.store_info_window_opening_time_monday));
                opening_times.add(store.getOpeningTimeMonday());
            }
            if (!TextUtils.isEmpty(store.getOpeningTimeTuesday())) {
                opening_days.add(getString(R.string.store_info_window_opening_time_tuesday));
                opening_times.add(store.getOpeningTimeTuesday());
            }
            if (!TextUtils.isEmpty(store.getOpeningTimeWednesday())) {
                opening_days.add(getString(R.string.store_info_window_opening_time_wednesday));
                opening_times.add(store.getOpeningTimeWednesday());
            }
            if (!TextUtils.isEmpty(store.getOpeningTimeThursday())) {
                opening_days.add(getString(R.string.store_info_window_opening_time_thursday));
                opening_times.add(store.getOpeningTimeThursday());
            }
            if (!TextUtils.isEmpty(store.getOpeningTimeFriday())) {
                opening_days.add(getString(R.string.store_info_window_opening_time_friday));
                opening_times.add(store.getOpeningTimeFriday());
            }
            if (!TextUtils.isEmpty(store.getOpeningTimeSaturday())) {
                opening_days.add(getString(R.string.store_info_window_opening_time_saturday));
                opening_times.add(store.getOpeningTimeSaturday());
            }
            if (!TextUtils.isEmpty(store.getOpeningTimeSunday())) {
                opening_days.add(getString(R.string.store_info_window_opening_time_sunday));
                opening_times.add(store.getOpeningTimeSunday());
            }
            return opening_days.isEmpty() ? null :
                    Pair.create(TextUtils.join("\n", opening_days),
                            TextUtils.join("\n", opening_times));
        }

        @Override
        public View getInfoContents(Marker marker) {

            View v = inflater.inflate(R.layout.view_store_info_window, null);

            // The marker must have been added by addStoreMarkers, since only those markers have an
            // entry here.
            Store store = markerStores.get(marker);

            ((TextView) v.findViewById(R.id.store_name)).setText(store.getName());
            ((TextView) v.findViewById(R.id.store_address)).setText(store.getAddress());

            TextView storeDistance = (TextView) v.findViewById(R.id.store_distance);
            String distance = formatDistance(marker.getPosition());
            storeDistance.setText(getResources().getString(R.string.store_info_window_distance, distance));

            TextView storeOpeningTimesLabelTextView = (TextView) v.findViewById(R.id.store_opening_times_label);
            View storeOpeningTimesContentView = v.findViewById(R.id.store_opening_times_content);
            TextView storeOpeningDaysTextView = (TextView) v.findViewById(R.id.store_opening_days);
            TextView storeOpeningTimesTextView = (TextView) v.findViewById(R.id.store_opening_times);

            Pair<String, String> openingTimes = buildOpeningTimes(store);

            // With no opening times at all, both the label and the content block are hidden
            // instead of showing empty rows.
            if (openingTimes == null) {
                storeOpeningTimesLabelTextView.setVisibility(View.GONE);
                storeOpeningTimesContentView.setVisibility(View.GONE);
            } else {
                storeOpeningTimesLabelTextView.setVisibility(View.VISIBLE);
                storeOpeningTimesContentView.setVisibility(View.VISIBLE);

                storeOpeningDaysTextView.setText(openingTimes.first);
                storeOpeningTimesTextView.setText(openingTimes.second);
            }

            // Kept so getInfoWindowHeight can report its measured height.
            infoView = v;
            return v;
        }

        /**
         * Formats the distance from the last known location to the given point, in m or km.
         */
        String formatDistance(LatLng to) {

            // locationProvider is assigned in onResume. A null last location gives the placeholder
            // "--" instead of a number.
            Location fromLocation = locationProvider.getLastLocation();
            if (fromLocation == null) {
                return "--";
            }

            Location toLocation = new Location("provider");
            toLocation.setLatitude(to.latitude);
            toLocation.setLongitude(to.longitude);

            // Uses three ranges: up to 1,000 m it shows whole meters, up to 10,000 m kilometers
            // with two decimals, and above that whole kilometers. For example, 850 m gives "850m",
            // 2,345 m gives "2,35km", and 15,400 m gives "15km", with a comma because of
            // DEFAULT_LOCALE.
            float meters = toLocation.distanceTo(fromLocation);
            return meters <= 1_000 ? String.format(DEFAULT_LOCALE, "%.0f", meters) + "m" :
                    (meters <= 10_000 ? String.format(DEFAULT_LOCALE, "%.2f", meters / 1_000) + "km" :
                            String.format(DEFAULT_LOCALE, "%.0f", meters / 1_000) + "km");
        }
    }

    float distanceFrom(LatLng location) {

        return 0;
    }

    /**
     * Only a non-null location triggers a full marker rebuild, and that rebuild also recomputes
     * each marker's distance.
     */
    private void handleLocation(Location location) {

        Log.i(LOG_TAG, "location: " + location);
        if (location != null)
            addStoreMarkers();
    }

    @Override
    public void onInitialLocation(Location location) {

        Log.d(LOG_TAG, "Location Ready: " + location.toString());
        handleLocation(location);
    }

    @Override
    public void onLocationUpdate(Location location) {

        Log.d(LOG_TAG, "Location Changed: " + location.toString());
        handleLocation(location);
    }

    /**
     * Runs once the MapView's async map is available. It installs the info window adapter and
     * click listeners before adding markers, so markers added here already use them. The
     * my-location layer is enabled only if fine-location permission is already held.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        MapsInitializer.initialize(this);
        this.googleMap = googleMap;
        infoWindowAdapter = new StoreInfoWindowAdapter(this);
        this.googleMap.setInfoWindowAdapter(infoWindowAdapter);
        this.googleMap.setMapType(1);

        this.googleMap.setOnMyLocationButtonClickListener(this);
        this.googleMap.setOnMarkerClickListener(this);
        this.googleMap.setMyLocationEnabled(PermissionUtils.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION"));

        addStoreMarkers();
    }

    /**
     * Moves the camera without animation to a fixed latitude/longitude box, fitted to the full
     * display size with a 20-pixel padding. It does nothing until the map is ready.
     */
    private void zoomToStores() {
        if (googleMap != null) {

            LatLngBounds bounds = new LatLngBounds(new LatLng(50.46379152057039,3.80417101085186), new LatLng(53.807326300089684,7.314425893127919));

            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            int padding = 20;
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
            googleMap.moveCamera(cu);
        }
    }

    /**
     * Clears the map and both lookup maps, then adds one marker per stored Store, so repeated
     * calls never leave duplicate markers. The method does nothing before onMapReady, but it still
     * reads stores for the log, so stores must already be set by onCreate. The zoom is posted to
     * run 500 ms later through a Handler on the calling thread's looper.
     */
    private void addStoreMarkers() {

        Log.v(LOG_TAG, "Trying to add store markers for mStores: " + stores.size());

        if (googleMap != null) {

            googleMap.clear();

            markerDistances.clear();
            markerStores.clear();
            for (Store store : stores) {
                Coordinates coords = store.getCoordinates();
                LatLng location = new LatLng(coords.getLatitude(), coords.getLongitude());
                Marker marker = googleMap.addMarker(new MarkerOptions()
                        .position(location)
                        .icon(markerIcon)
                );

                float distance = distanceFrom(location);
                markerDistances.put(distance, marker);
                markerStores.put(marker, store);
            }
            Log.v(LOG_TAG, "Added store markers for stores: " + markerStores.size());
            Log.v(LOG_TAG, "Added distance for markers: " + markerDistances.size());

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    zoomToStores();
                }
            }, 500);
        }
    }

    /**
     * Logs an analytics event for a known store and shows its info window. It then animates the
     * camera to a point above the marker, so the window above the marker fits on screen.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Store store = markerStores.get(marker);
        if (store != null) {
            String label = store.getName() + " " + store.getId();
            analytics.trackEvent("ui_Event", "StoreLocatorSelectedStore", label);
            Log.d(LOG_TAG, "marker clicked: " + label);
        }

        // Returning true consumes the click, so the map's own centering and info window display do
        // not also run. Before the map is ready it returns false.
        boolean consume = false;

        if (googleMap != null) {

            marker.showInfoWindow();

            Projection projection = googleMap.getProjection();
            Point pt = projection.toScreenLocation(marker.getPosition());

            float viewAngle = googleMap.getCameraPosition().tilt;
            // The factor is 1 for a flat map and shrinks toward 0 as the camera tilts, so a tilted
            // view shifts less. At tilt 0 with a 200 px info view, pt.y moves up by 100 px.
            // infoHeight / 2 is integer division.
            float tilt = (90f - viewAngle) / 90f;

            // shift the camera target so the info window above the marker fits on screen
            int infoHeight = infoWindowAdapter.getInfoWindowHeight();
            pt.y -= tilt * (infoHeight / 2);

            LatLng mapLoc = projection.fromScreenLocation(pt);

            CameraUpdate cu = CameraUpdateFactory.newLatLng(mapLoc);

            googleMap.animateCamera(cu);

            consume = true;
        }
        return consume;
    }

    @Override
    public void onPermissionGranted() {
        if (googleMap != null) {
            googleMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onPermissionDenied() {
        if (googleMap != null) {
            googleMap.setMyLocationEnabled(false);
        }
    }

    /**
     * Called by StoreLoader after the fetched stores have been committed to Realm.
     */
    @Override
    public void onStoresLoaded() {
        addStoreMarkers();
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning true consumes the click, so the map does not move to the user's location; the
        // view returns to the store bounds instead.
        zoomToStores();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_locator);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        showUpButton();

        ((SubwayApplication) getApplication()).getAppComponent().inject(this);

        mapView = (MapView) findViewById(R.id.map);
        Bundle mapViewBundle = null;
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle("mapViewSaveState");
        }
        // Restores the map state saved under "mapViewSaveState" in onSaveInstanceState, or passes
        // null on a fresh start.
        mapView.onCreate(mapViewBundle);
        mapView.getMapAsync(this);

        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_store_marker);

        // Attempt to read from DB.
        stores = realm
                .where(Store.class)
                .findAll();

        // The API is only hit when the database has no stores; otherwise the cached rows are
        // shown, and no listener is registered.
        if (stores.size() <= 0) {
            // Load data from API.
            storeLoader.setListener(this);
            storeLoader.loadStores();
        }
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Reuses the LocationHelper fragment found by tag, so repeated resumes or recreation do
        // not add a second one. formatDistance depends on this field being set.
        locationProvider = (LocationHelper) getSupportFragmentManager().findFragmentByTag("LocationHelper");
        if (locationProvider == null) {
            locationProvider = LocationHelper.newInstance();
            getSupportFragmentManager().beginTransaction().add(locationProvider, "LocationHelper").commit();
        }

        analytics.trackScreen("StoreLocator", this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The map state is written into its own bundle, which starts as a copy of outState, and is
        // stored under the key that onCreate reads back.
        Bundle mapViewBundle = new Bundle(outState);
        mapView.onSaveInstanceState(mapViewBundle);
        outState.putBundle("mapViewSaveState", mapViewBundle);
        super.onSaveInstanceState(outState);
    }
}
