/*
 * Application subclass holding the single MarkerStore and WeatherService, reached anywhere through
 * the static instance set in the constructor. The store is created before the service because the
 * service's constructor subscribes to it.
 */
package weather.patryk.myweatherapp;

import android.app.Application;

public class WeatherApp extends Application {

    private MarkerStore markerStore;
    private WeatherService weatherService;

    public MarkerStore getMarkerStore() {
        return markerStore;
    }


    public static WeatherApp instance;

    public WeatherApp() {
        instance = this;
    }

    public WeatherService getWeatherService() {
        return weatherService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        markerStore = new MarkerStore();
        weatherService = new WeatherService();
    }
}
