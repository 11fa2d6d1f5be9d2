// Stand-in for Play services' CameraUpdate: a camera move, applied by GoogleMap.moveCamera/animateCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;
    private final int padding;

    CameraUpdate(LatLng target, LatLngBounds bounds, int width, int height, int padding) {
        this.target = target;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /** A new target keeps the zoom; bounds centre the camera and pick the zoom (2 to 21) that fits them. */
    CameraPosition apply(CameraPosition current) {
        if (bounds == null) {
            return new CameraPosition(target, current.zoom, current.tilt, current.bearing);
        }
        double dLat = bounds.northeast.latitude - bounds.southwest.latitude;
        double dLng = bounds.northeast.longitude - bounds.southwest.longitude;
        if (dLng < 0) {
            dLng += 360; // the box crosses the antimeridian
        }
        LatLng centre = new LatLng(bounds.southwest.latitude + dLat / 2, bounds.southwest.longitude + dLng / 2);
        double pixelsPerDegree = Math.min(Math.max(1, width - 2 * padding) / dLng,
                Math.max(1, height - 2 * padding) / dLat);
        double zoom = Math.log(pixelsPerDegree / Projection.pixelsPerDegree(0)) / Math.log(2);
        return new CameraPosition(centre, (float) Math.max(2, Math.min(21, zoom)), 0, 0);
    }
}
