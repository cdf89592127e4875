/*
 * Holds parsed weather response data: a list of weather entries plus a city.
 */
package weather.patryk.myweatherapp.json;

import java.io.Serializable;
import java.util.ArrayList;

public class WeatherMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    public ArrayList<WeatherData> list;
    public City city;
}
