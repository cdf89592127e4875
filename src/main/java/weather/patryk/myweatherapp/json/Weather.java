/*
 * Mirrors one object of a day's weather array, each field named after its JSON key.
 */
package weather.patryk.myweatherapp.json;

import java.io.Serializable;

/**
 * One entry of a day's weather list: the condition code and its names.
 */
public class Weather implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Ends up in MarkerData's codeWeather fields, as 500 in MapTest's sample shows.
     */
    public int id;
    public String main;
    public String description;

    public int getId() {
        return id;
    }

    public String getMain() {
        return main;
    }

    public String getDescription() {
        return description;
    }
}
