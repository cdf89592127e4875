/*
 * Stand-in for Google Maps' map options (see GoogleMap): nothing reads them, so its setters only
 * return it.
 */
package com.google.android.gms.maps;

/**
 * Setters ignore their arguments; the real options store them.
 */
public class GoogleMapOptions {
    public GoogleMapOptions mapType(int type) {
        return this;
    }

    public GoogleMapOptions compassEnabled(boolean enabled) {
        return this;
    }

    public GoogleMapOptions rotateGesturesEnabled(boolean enabled) {
        return this;
    }

    public GoogleMapOptions tiltGesturesEnabled(boolean enabled) {
        return this;
    }
}
