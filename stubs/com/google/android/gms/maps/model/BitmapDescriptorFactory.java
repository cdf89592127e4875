/*
 * Stand-in for Google Maps' marker image factory (see GoogleMap).
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    /**
     * Drops the bitmap, which the real factory keeps.
     */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor();
    }
}
