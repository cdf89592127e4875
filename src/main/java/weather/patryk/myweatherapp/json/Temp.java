/*
 * Mirrors the temp object of one forecast day, each field named after its JSON key.
 */
package weather.patryk.myweatherapp.json;

import java.io.Serializable;

/**
 * A day's temperatures in Kelvin.
 */
public class Temp implements Serializable {
    /**
     * Kept fixed so serialized copies stay readable after the class changes.
     */
    private static final long serialVersionUID = 1L;

    public double day;
    public double min;
    public double max;
    public double night;

    public double getDay() {
        return day;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public double getNight() {
        return night;
    }
}
