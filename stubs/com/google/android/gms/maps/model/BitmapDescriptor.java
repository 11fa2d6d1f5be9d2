// Stand-in for Play services' BitmapDescriptor: a marker image, here a drawable resource.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Read by GoogleMap to draw the marker's view. */
    public int getResourceId() {
        return resourceId;
    }
}
