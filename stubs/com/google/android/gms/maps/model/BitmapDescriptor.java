/*
 * Stand-in for Google Maps' marker image (see GoogleMap): the map draws nothing, so it holds nothing.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
}
