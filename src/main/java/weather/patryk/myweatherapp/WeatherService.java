/*
 * Fetches three-day forecasts for map points and hands the results back to the shared marker
 * store. It listens to the store: a refresh request starts a background WeatherTask when online,
 * or queues the point when offline, and a removal drops queued entries with that database id. A
 * connectivity broadcast receiver reruns the queue on every network change and starts a task for
 * each waiting point once online. Each task downloads JSON from the OpenWeatherMap daily forecast
 * endpoint, fills the first three days into the MarkerData, and on success posts it back through
 * updateMarker.
 */
package weather.patryk.myweatherapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import weather.patryk.myweatherapp.json.JsonTest;
import weather.patryk.myweatherapp.json.WeatherData;

public class WeatherService implements Observer {
    /**
     * Points waiting for a network connection before they can be fetched.
     */
    List<MarkerData> markers = new ArrayList<>();
    private ConnReceiver myConnReceiver;
    private ConnectivityManager connManager;
    boolean netAvailable;

    public WeatherService() {
        // Needs the store to exist already, which WeatherApp.onCreate ensures by creating it
        // first.
        WeatherApp.instance.getMarkerStore().addObserver(MarkerStore.REFRESH_MARKER, this);
        WeatherApp.instance.getMarkerStore().addObserver(MarkerStore.MARKER_REMOVE, this);
        connManager = (ConnectivityManager) WeatherApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        myConnReceiver = new ConnReceiver();
        IntentFilter filterIPchange = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        //registerReceiver on systemService
        WeatherApp.instance.registerReceiver(myConnReceiver, filterIPchange);
    }

    @Override
    public void update(Observable observable, Object data) {
        NotificationObject noti = (NotificationObject) data;
        String name = noti.name;
        Object object = noti.object;
        if  (name.equals(MarkerStore.REFRESH_MARKER)) {
            MarkerData markerek = (MarkerData) object;
            // Each check shows a toast, whichever way it goes.
            if (showActualNetInfo()) {
                new WeatherTask().execute(markerek);
            } else {
                // Offline, the point is queued and its unchanged data is passed straight to
                // updateMarker, so the store still sees it.
                markers.add(markerek);
                WeatherApp.instance.getMarkerStore().updateMarker(markerek);
            }

        }

        if (name.equals(MarkerStore.MARKER_REMOVE)) {
            long idDb = (Long) object;

            // Removing through the iterator avoids ConcurrentModificationException while scanning.
            Iterator<MarkerData> itr = markers.iterator();
            while (itr.hasNext()) {
                MarkerData markerek = itr.next();
                if (markerek.dbId == idDb) {
                    itr.remove();
                }

            }
        }
    }

    /**
     * Starts a fetch for each waiting marker when online and takes it off the list. Markers still
     * offline stay for the next broadcast, and each one shows a toast.
     */
    public void markerUpdate() {
        List<MarkerData> copyMarkers = new ArrayList<>();
        if (markers.size() > 0) {
            for (int i = 0; i < markers.size(); i++) {
                // The network is checked, with a toast, once per waiting point. Started points are
                // collected and removed after the loop, so the index i keeps pointing at the right
                // entry.
                if (showActualNetInfo()) {
                    copyMarkers.add(markers.get(i));
                    new WeatherTask().execute(markers.get(i));
                }
            }
        }
        markers.removeAll(copyMarkers);
    }

    private boolean isNetworkAvailable() {
        connManager = (ConnectivityManager) WeatherApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Shows a toast on both outcomes, so every check is visible to the user.
     */
    private boolean showActualNetInfo() {
        Context context = WeatherApp.instance.getApplicationContext();
        int duration;
        boolean netAviable;
        if (isNetworkAvailable()) {
            CharSequence text = "Połączony";
            duration = Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
            netAviable = true;
        } else {
            CharSequence text = "Połącz się z internetem jeśli chcesz uzyskać najświeższe dane";
            duration = Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
            netAviable = false;
        }
        return netAviable;
    }

    /**
     * doInBackground runs the download off the main thread; onPostExecute then runs on the main
     * thread with its result.
     */
    class WeatherTask extends AsyncTask<MarkerData, String, MarkerData> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected MarkerData doInBackground(MarkerData... markers) {
            // Only the first argument is used; every execute call here passes one marker.
            MarkerData marker = markers[0];
            LatLng lacation = new LatLng(marker.lat,marker.lon);
            // Cleared before the fetch so that a failure leaves temp1 null and onPostExecute skips
            // the marker.
            marker.temp1=null;
            String weatherInfo = getWeatherData(lacation);
            // A failed fetch returns the marker with no temperature, which onPostExecute skips.
            if (weatherInfo == null) {
                return marker;
            }
            marker = (new JsonTest()).conwertJson(weatherInfo, marker);
            // Temperatures arrive in kelvin and are shown as whole degrees Celsius in the default
            // locale: 293.15 gives 20.0 and the text "20", and 268.15 gives "-5".
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(0);
            numberFormat.setMinimumFractionDigits(0);

            // Reads the first three days, so the parsed list needs at least three entries; the
            // request asks for ten.
            WeatherData day1 = marker.weather.list.get(0);
            marker.temp1 = (numberFormat.format(day1.temp.getDay() - 273.15));
            marker.tempMax1 = (numberFormat.format(day1.temp.getMax() - 273.15));
            marker.tempMin1 = (numberFormat.format(day1.temp.getMin() - 273.15));
            marker.city = (marker.weather.city.getName());
            // The day's dt value is stored as its plain number text.
            marker.dateDay1 = (String.valueOf(day1.getDt()));
            marker.codeWeather1 = day1.weather[0].getId();
            marker.description1 = day1.weather[0].getDescription();
            marker.humidity1 = day1.getHumidity();
            marker.pressure1 = day1.getPressure();
            marker.mainWeather1 = day1.weather[0].getMain();
            marker.speed = day1.getSpeed();
            marker.tempNight = (numberFormat.format(day1.temp.getNight() - 273.15));

            WeatherData day2 = marker.weather.list.get(1);
            marker.temp2 = (numberFormat.format(day2.temp.getDay() - 273.15));
            marker.tempMax2 = (numberFormat.format(day2.temp.getMax() - 273.15));
            marker.tempMin2 = (numberFormat.format(day2.temp.getMin() - 273.15));
            marker.dateDay2 = (String.valueOf(day2.getDt()));
            marker.codeWeather2 = day2.weather[0].getId();
            marker.description2 = day2.weather[0].getDescription();
            marker.humidity2 = day2.getHumidity();
            marker.pressure2 = day2.getPressure();
            marker.mainWeather2 = day2.weather[0].getMain();
            marker.speed2 = day2.getSpeed();
            marker.tempNight2 = (numberFormat.format(day2.temp.getNight() - 273.15));

            WeatherData day3 = marker.weather.list.get(2);
            marker.temp3 = (numberFormat.format(day3.temp.getDay() - 273.15));
            marker.tempMax3 = (numberFormat.format(day3.temp.getMax() - 273.15));
            marker.tempMin3 = (numberFormat.format(day3.temp.getMin() - 273.15));
            marker.speed3 = day3.getSpeed();
            marker.tempNight3 = (numberFormat.format(day3.temp.getNight() - 273.15));
            marker.dateDay3 = (String.valueOf(day3.getDt()));
            marker.codeWeather3 = day3.weather[0].getId();
            marker.description3 = day3.weather[0].getDescription();
            marker.humidity3 = day3.getHumidity();
            marker.pressure3 = day3.getPressure();
            marker.mainWeather3 = day3.weather[0].getMain();

            return marker;
        }

        public String getWeatherData(LatLng location) {
            HttpURLConnection con = null;
            InputStream is = null;
            // The coordinates are appended as Java double text, for example
            // lat=52.2297&lon=21.0122.
            String forecastJsonUrl = "http://api.openweathermap.org/data/2.5/forecast/daily?" + "lat=" + location.latitude + "&lon=" + location.longitude + "&cnt=10" + "&mode=json";
            try {
                con = (HttpURLConnection) (new URL(forecastJsonUrl)).openConnection();
                con.setRequestMethod("GET");
                con.setDoInput(true);
                con.setDoOutput(false);
                con.connect();

                // Let's read the response
                StringBuffer buffer = new StringBuffer();
                is = con.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line = null;
                while ((line = br.readLine()) != null) {
                    // Each line is kept with a "\r\n" ending, so the result is the whole response
                    // body.
                    buffer.append(line + "\r\n");
                }

                is.close();
                con.disconnect();
                // The finally block still runs after this return; its second close and disconnect
                // are wrapped in their own try blocks.
                return buffer.toString();
            }
            catch (Throwable t) {
                // Any failure, including the exception getInputStream throws on an error status,
                // ends with null being returned to doInBackground.
                t.printStackTrace();
            }
            finally {
                // is or con is still null when the failure came early; the resulting
                // NullPointerException is caught and ignored.
                try {is.close(); } catch (Throwable t) {}
                try {con.disconnect(); } catch (Throwable t) {}
            }
            // Reached only after an exception.
            return null;
        }

        @Override
        protected void onPostExecute(MarkerData markerek){
            // Only a fetch that produced a temperature is passed to the store.
            if (markerek.temp1 != null) {
                WeatherApp.instance.getMarkerStore().updateMarker(markerek);
            }
        }
    }

    /**
     * Also runs when the network goes away. In that case the toast is shown and the waiting markers
     * stay in markers.
     */
    private void refreshInfosNet() {
        // The toast is shown here, then once more for each waiting point in markerUpdate.
        netAvailable = showActualNetInfo();
        markerUpdate();
    }

    private class ConnReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent){
            // Runs on the main thread for every connectivity change, whether the network came up
            // or went down.
            refreshInfosNet();
        }
    }
}
