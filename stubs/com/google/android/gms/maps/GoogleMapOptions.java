/*
 * Stand-in for Google Maps' map options (see GoogleMap): it only keeps what it is set to.
 */
package com.google.android.gms.maps;

public class GoogleMapOptions {
    private int mapType;
    private boolean compass;
    private boolean rotateGestures;
    private boolean tiltGestures;

    public GoogleMapOptions mapType(int type) {
        mapType = type;
        return this;
    }

    public GoogleMapOptions compassEnabled(boolean enabled) {
        compass = enabled;
        return this;
    }

    public GoogleMapOptions rotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
        return this;
    }

    public GoogleMapOptions tiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
        return this;
    }
}
