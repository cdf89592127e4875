/*
 * Stand-in for Google Maps' marker options (see GoogleMap): only the position is kept, as the map
 * draws nothing and every marker can be dragged.
 */
package com.google.android.gms.maps.model;

public class MarkerOptions {
    LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    /**
     * Ignored; a real marker drags only when this is true.
     */
    public MarkerOptions draggable(boolean draggable) {
        return this;
    }
}
