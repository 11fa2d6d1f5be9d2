// Stand-in for Play services' Marker: a handle on a marker of a GoogleMap. Equality is identity.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {
    private final LatLng position;
    private final Consumer<Marker> infoWindowShower;

    /** Made by GoogleMap.addMarker, which passes how to show this marker's info window. */
    public Marker(LatLng position, Consumer<Marker> infoWindowShower) {
        this.position = position;
        this.infoWindowShower = infoWindowShower;
    }

    public LatLng getPosition() {
        return position;
    }

    public void showInfoWindow() {
        infoWindowShower.accept(this);
    }
}
