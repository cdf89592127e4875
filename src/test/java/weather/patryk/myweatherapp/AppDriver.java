/*
 * Static helpers through which tests act as user and network and then read back what the app did.
 * After serve, AsyncTask work runs on the calling thread, but what it posts to the main looper
 * waits until idle drains it, which is why MapTest sees a label move from -- to 7 only after idle.
 * Reads go through WeatherApp.instance and the app's database, so they need the application
 * Robolectric creates.
 */
package weather.patryk.myweatherapp;

import android.app.Dialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;

import forecast.ForecastServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the user's and the network's part to the app: the forecast stand-in, the connection, and
 * gestures on the map stand-in.
 */
public class AppDriver {

    /** Starts the forecast stand-in; fetches run as soon as they are asked for. */
    public static void serve() throws IOException {
        ForecastServer.start();
        // Each task handed to the executor runs at once on the calling thread, so doInBackground
        // has finished when execute returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi NetworkInfo makes the app see a connection; null makes it see none.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    public static GoogleMap map(FragmentActivity activity) {
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    public static void longPress(FragmentActivity activity, double lat, double lon) {
        map(activity).onMapLongClickListener.onMapLongClick(new LatLng(lat, lon));
        // Drains the main looper so the fetch's posted result is applied before longPress returns.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static int imageOf(Dialog dialog) {
        // Gives the drawable resource the image was created from, to compare with R.drawable ids.
        return shadowOf(((ImageView) dialog.findViewById(R.id.imageDialog)).getDrawable()).getCreatedFromResId();
    }

    public static String textOf(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txt)).getText().toString();
    }

    public static MarkerStore store() {
        return WeatherApp.instance.getMarkerStore();
    }

    public static long rows() {
        return DatabaseUtils.queryNumEntries(
                new FeedReaderContract.FeedReaderDbHelper(WeatherApp.instance).getReadableDatabase(),
                FeedReaderContract.FeedEntry.TABLE_NAME);
    }

    /** Stores a place as the app does when it was fetched offline, with the given temperature. */
    public static MarkerData storedPlace(double lat, double lon, String temp) {
        MarkerData place = new MarkerData();
        place.lat = lat;
        place.lon = lon;
        // addMarker gives the place its dbId, which MarkerStoreTest checks is positive, and the
        // updateMarker that follows writes temp1 to that row.
        store().addMarker(place);
        place.temp1 = temp;
        store().updateMarker(place);
        return place;
    }
}
