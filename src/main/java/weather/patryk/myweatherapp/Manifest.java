/*
 * Holds the map-receive permission name as a constant for code that must refer to it.
 */
package weather.patryk.myweatherapp;

/**
 * Type-safe Manifest.
 */
public final class Manifest {

    /**
     * Type-safe Manifest.permission.
     */
    public static final class permission {
        public static final String MAPS_RECEIVE =
                "com.example.mapdemo.permission.MAPS_RECEIVE";
    }
}
