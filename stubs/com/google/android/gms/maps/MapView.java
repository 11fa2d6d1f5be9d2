// Stand-in for Play services' MapView: the map renders in the Play services app, which isn't here.
// This is a plain FrameLayout whose GoogleMap shows markers, the info window and the my-location
// button as child views at their projected positions.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private static final String CAMERA_KEY = "com.google.android.gms.maps.camera";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the map (restoring the camera saved by onSaveInstanceState) and serves waiting getMapAsync calls. */
    public void onCreate(Bundle savedInstanceState) {
        map = new GoogleMap(this);
        double[] c = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(CAMERA_KEY);
        if (c != null) {
            map.camera = new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4]);
        }
        for (OnMapReadyCallback callback : waiting) {
            deliver(callback);
        }
        waiting.clear();
    }

    /** The callback gets the map on the main looper, once onCreate has run. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // This accepts calls from any thread, whereas Play services' MapView throws
        // IllegalStateException when getMapAsync is called off the main thread.
        if (map == null) {
            waiting.add(callback);
        } else {
            deliver(callback);
        }
    }

    private void deliver(final OnMapReadyCallback callback) {
        final GoogleMap ready = map;
        handler.post(() -> {
            if (map == ready) { // not destroyed meanwhile
                callback.onMapReady(ready);
            }
        });
    }

    // Nothing renders, so there is nothing to start, stop or trim.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        map = null;
        waiting.clear();
        removeAllViews();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (map != null) {
            CameraPosition c = map.getCameraPosition();
            outState.putDoubleArray(CAMERA_KEY,
                    new double[] {c.target.latitude, c.target.longitude, c.zoom, c.tilt, c.bearing});
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (map != null) {
            map.layoutOverlays();
        }
    }
}
