/*
 * Stand-in for Google Maps' map, which needs Google Play services on a device. It draws nothing: it
 * keeps the markers and the listeners it is given, so that a gesture can be played to it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps markers and listeners in public fields, which the real GoogleMap hides, and never calls
 * the listeners itself, as the real map does on touch.
 */
public class GoogleMap {
    public static final int MAP_TYPE_SATELLITE = 2;

    public final List<Marker> markers = new ArrayList<>();
    public OnMapLongClickListener onMapLongClickListener;
    public OnMarkerClickListener onMarkerClickListener;
    public OnMarkerDragListener onMarkerDragListener;
    private int nextId;

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, "m" + nextId++, options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }
}
