// Stand-in for Play services' Projection: a plain linear (equirectangular) mapping between LatLng
// and screen points, taken for the map view's size and camera when GoogleMap.getProjection was called.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /** As on a 256-pixel world tile: 256 pixels span 360 degrees at zoom 0, doubling each zoom level. */
    static double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    public Point toScreenLocation(LatLng location) {
        double scale = pixelsPerDegree(camera.zoom);
        // Tilt and bearing are ignored and latitude scales linearly, whereas Play services uses
        // Web Mercator and follows tilt and bearing.
        return new Point((int) Math.round(width / 2.0 + (location.longitude - camera.target.longitude) * scale),
                (int) Math.round(height / 2.0 - (location.latitude - camera.target.latitude) * scale));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = pixelsPerDegree(camera.zoom);
        return new LatLng(camera.target.latitude - (point.y - height / 2.0) / scale,
                camera.target.longitude + (point.x - width / 2.0) / scale);
    }
}
