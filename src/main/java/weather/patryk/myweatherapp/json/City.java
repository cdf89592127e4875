/*
 * Holds the city name from the city object of the forecast JSON; the field name matches that
 * object's key.
 */
package weather.patryk.myweatherapp.json;

import java.io.Serializable;

public class City implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;

    public String getName() {
        return name;
    }
}
