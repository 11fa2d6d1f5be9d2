// Stand-in for Play services' GoogleMap: the maps render in the Play services app, which isn't here;
// this keeps markers, camera and listeners, and shows each marker, the info window and the
// my-location button as a child view of the MapView.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GoogleMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    private final MapView view;
    /** Each marker's view; the marker views are the MapView's first children, in this order. */
    private final Map<Marker, View> markers = new LinkedHashMap<>();
    CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private int mapType = 1;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;
    private Marker infoMarker;
    private View infoView;
    private View myLocationButton;

    GoogleMap(MapView view) {
        this.view = view;
    }

    /** The marker's view is an ImageView of its icon, tagged with the Marker; a click on it is a marker click. */
    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position");
        }
        final Marker marker = new Marker(options.getPosition(), this::showInfoWindow);
        ImageView icon = new ImageView(view.getContext());
        BitmapDescriptor descriptor = options.getIcon();
        icon.setImageResource(descriptor != null ? descriptor.getResourceId() : android.R.drawable.ic_dialog_map);
        icon.setTag(marker);
        icon.setOnClickListener(v -> {
            // When there is no listener or it returns false, this stub only shows the info window;
            // the real map also moves the camera to the marker.
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                marker.showInfoWindow();
            }
        });
        view.addView(icon, markers.size(), wrapContent());
        markers.put(marker, icon);
        layoutOverlays();
        return marker;
    }

    /** Removes the markers and the info window. */
    public void clear() {
        hideInfoWindow();
        for (View v : markers.values()) {
            view.removeView(v);
        }
        markers.clear();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    /** Shows or removes the my-location button (content description "My Location") at the top right. */
    public void setMyLocationEnabled(boolean enabled) {
        // No location permission is checked here, while the real GoogleMap throws
        // SecurityException when this is enabled without one.
        if (enabled && myLocationButton == null) {
            ImageView button = new ImageView(view.getContext());
            button.setImageResource(android.R.drawable.ic_menu_mylocation);
            button.setContentDescription("My Location");
            button.setOnClickListener(v -> {
                if (myLocationButtonClickListener != null) {
                    // The return value is ignored here; on the real map, false lets the camera
                    // move to the user's location.
                    myLocationButtonClickListener.onMyLocationButtonClick();
                }
            });
            view.addView(button, wrapContent());
            myLocationButton = button;
            layoutOverlays();
        } else if (!enabled && myLocationButton != null) {
            view.removeView(myLocationButton);
            myLocationButton = null;
        }
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        layoutOverlays();
    }

    /** Moves at once: there is nothing to animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** The adapter's getInfoWindow view, else its getInfoContents view, above the marker; one at a time. */
    private void showInfoWindow(Marker marker) {
        if (!markers.containsKey(marker)) {
            return; // removed by clear()
        }
        hideInfoWindow();
        View v = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (v == null && infoWindowAdapter != null) {
            v = infoWindowAdapter.getInfoContents(marker);
        }
        // With no adapter, or an adapter that returns null from both methods, nothing is shown
        // here; the real map falls back to its default window with the marker's title and snippet.
        if (v == null) {
            return;
        }
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        infoMarker = marker;
        infoView = v;
        view.addView(v, markers.size(), wrapContent()); // above the markers
        layoutOverlays(); // measures it at once, as the real map renders it at once
    }

    private void hideInfoWindow() {
        if (infoView != null) {
            view.removeView(infoView);
        }
        infoView = null;
        infoMarker = null;
    }

    /** Places each overlay for the current camera and view size; also run on every layout of the MapView. */
    void layoutOverlays() {
        Projection projection = getProjection();
        for (Map.Entry<Marker, View> e : markers.entrySet()) {
            Point p = projection.toScreenLocation(e.getKey().getPosition());
            place(e.getValue(), p.x, p.y);
        }
        if (infoView != null) {
            Point p = projection.toScreenLocation(infoMarker.getPosition());
            place(infoView, p.x, p.y - markers.get(infoMarker).getMeasuredHeight());
        }
        if (myLocationButton != null) {
            int margin = Math.round(8 * view.getResources().getDisplayMetrics().density);
            measure(myLocationButton);
            place(myLocationButton, view.getWidth() - margin - myLocationButton.getMeasuredWidth() / 2,
                    margin + myLocationButton.getMeasuredHeight());
        }
    }

    /** Lays the view out centred on x, with its bottom edge at y. */
    private void place(View v, int x, int y) {
        measure(v);
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        v.layout(x - w / 2, y - h, x - w / 2 + w, y);
    }

    private void measure(View v) {
        int width = view.getWidth();
        v.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    private static FrameLayout.LayoutParams wrapContent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public String toString() {
        return "GoogleMap{type=" + mapType + ", markers=" + markers.size() + ", " + camera + "}";
    }
}
