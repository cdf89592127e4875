/*
 * Parses JSON weather text with Flexjson into a WeatherMessage and stores it on the given marker.
 */
package weather.patryk.myweatherapp.json;

import android.util.Log;

import flexjson.JSONDeserializer;

import weather.patryk.myweatherapp.MarkerData;

public class JsonTest {
    public MarkerData conwertJson(String text, MarkerData marker) {
        Log.d("ConwertJson", "konwertujemy");
        WeatherMessage wm = new WeatherMessage();
        JSONDeserializer<WeatherMessage> deserializer = new JSONDeserializer<WeatherMessage>();
        // deserializeInto fills the fields of the existing wm object rather than creating a new
        // one.
        deserializer.deserializeInto(text, wm);
        if (wm != null)
            marker.weather = wm;
        return marker;
    }
}
