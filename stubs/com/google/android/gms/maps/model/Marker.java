/*
 * Stand-in for a marker on Google Maps' map (see GoogleMap). setPosition is how a drag moves it.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Marker {
    private final GoogleMap map;
    private final String id;
    private LatLng position;

    /**
     * Public only here; real markers come only from addMarker.
     */
    public Marker(GoogleMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        position = options.position;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void remove() {
        map.markers.remove(this);
    }
}
