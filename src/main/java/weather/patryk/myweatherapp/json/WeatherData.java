/*
 * Mirrors one element of the forecast JSON's list, nesting Temp and a Weather array under the same
 * keys.
 */
package weather.patryk.myweatherapp.json;

import java.io.Serializable;

/**
 * One day of the forecast list. dt is in seconds.
 */
public class WeatherData implements Serializable {
    private static final long serialVersionUID = 1L;

    public long dt;
    public Temp temp;
    public double pressure;
    public int humidity;
    /**
     * An array as in the JSON; MapTest's sample holds a single entry per day.
     */
    public Weather[] weather;
    public double speed;

    public long getDt() {
        return dt;
    }

    public double getPressure() {
        return pressure;
    }

    public int getHumidity() {
        return humidity;
    }

    public double getSpeed() {
        return speed;
    }
}
