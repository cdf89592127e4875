/*
 * Tests the map screen MyActivity as a user meets it, checking each place at three levels
 * together: the label drawn on its marker, its row through the store or table, and
 * WeatherService's pending fetch list. The tests expect ForecastServer to answer 52.2/21.0 with
 * Warszawa at 7 and 40.4/-3.7 with Madrid at 14. The last test feeds fixed JSON straight into a
 * WeatherTask.
 */
package weather.patryk.myweatherapp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static weather.patryk.myweatherapp.AppDriver.idle;
import static weather.patryk.myweatherapp.AppDriver.imageOf;
import static weather.patryk.myweatherapp.AppDriver.longPress;
import static weather.patryk.myweatherapp.AppDriver.map;
import static weather.patryk.myweatherapp.AppDriver.rows;
import static weather.patryk.myweatherapp.AppDriver.setOnline;
import static weather.patryk.myweatherapp.AppDriver.store;
import static weather.patryk.myweatherapp.AppDriver.storedPlace;
import static weather.patryk.myweatherapp.AppDriver.textOf;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Before
    public void setUp() throws IOException {
        AppDriver.serve();
    }

    private static TextView label(MyActivity activity, int index) {
        Marker marker = map(activity).markers.get(index);
        // The label is the num_txt view inside the view MyActivity keeps in viewList under the
        // marker's id.
        return (TextView) activity.viewList.get(marker.getId()).findViewById(R.id.num_txt);
    }

    private static void assertLabel(MyActivity activity, int index, String text, boolean red) {
        assertEquals(text, label(activity, index).getText().toString());
        // From the expected colours the switch lies between 10 and 11: 7 and 10 stay uncoloured,
        // 11 and 14 are red, and -- is not red.
        assertEquals(red, label(activity, index).getCurrentTextColor() == Color.RED);
    }

    @Test
    public void firstStartShowsInfoThatItsButtonCloses() {
        MyActivity activity = Robolectric.setupActivity(MyActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With a fresh database the info dialog is already showing once setup returns, and its yes
        // button closes it.
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.dialog_info), textOf(dialog));
        dialog.findViewById(R.id.btn_yes).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void storedPlacesAreDrawnOfflineWithTheirTemperatureAndAToast() {
        setOnline(false);
        storedPlace(50, 20, "10");
        storedPlace(51, 20, "11");
        storedPlace(52, 20, null);
        MyActivity activity = Robolectric.setupActivity(MyActivity.class);
        // Offline, stored temperatures are drawn as they are and a null temp1 as --; the null city
        // shows no fetch ran.
        assertLabel(activity, 0, "10", false);
        assertLabel(activity, 1, "11", true);
        assertLabel(activity, 2, "--", false);
        assertNull(store().getMarker(activity.markers.get(0).dbId).city);
        // A toast asks to connect, and no dialog is created at all, first-start info included.
        assertEquals("Połącz się jeśli chcesz uzyskać najświeższe dane", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void storedPlacesAreRefreshedOnline() {
        MarkerData place = storedPlace(52.2, 21.0, "12");
        MyActivity activity = Robolectric.setupActivity(MyActivity.class);
        assertEquals(1, map(activity).markers.size());
        // Online, the one stored place is drawn once and its stored 12 gives way to the fetched 7,
        // with the city filled in.
        assertLabel(activity, 0, "7", false);
        assertEquals("Warszawa", store().getMarker(place.dbId).city);
    }

    @Test
    public void longPressAddsPlacesThatAreFetchedAndDrawnWithTheirTemperature() {
        MyActivity activity = Robolectric.setupActivity(MyActivity.class);
        // Called without idle: marker, -- label and row exist at once, and the fetched values
        // arrive only when the main looper is idled.
        map(activity).onMapLongClickListener.onMapLongClick(new LatLng(52.2, 21.0));
        assertLabel(activity, 0, "--", false);
        assertEquals(1, rows());
        idle();
        assertLabel(activity, 0, "7", false);
        MarkerData warsaw = store().getMarker(activity.markers.get(0).dbId);
        assertEquals("Warszawa", warsaw.city);
        assertEquals("7", warsaw.temp1);
        // Day three is day one plus 2 × 86400 seconds; a dateDay1 of 1400000000 would give
        // 1400172800.
        assertEquals(String.valueOf(Long.parseLong(warsaw.dateDay1) + 2 * 86400), warsaw.dateDay3);

        longPress(activity, 40.4, -3.7);
        assertEquals(2, map(activity).markers.size());
        assertLabel(activity, 1, "14", true);
        MarkerData madrid = store().getMarker(activity.markers.get(1).dbId);
        assertEquals("Madrid", madrid.city);
        // The two answers differ in condition code too, not only in temperature.
        assertNotEquals(warsaw.codeWeather1, madrid.codeWeather1);
    }

    @Test
    public void eleventhPlaceShowsTheLimitInsteadOfBeingAdded() {
        MyActivity activity = Robolectric.setupActivity(MyActivity.class);
        // Ten presses at latitudes 40 to 49 reach the limit; the eleventh adds neither marker nor
        // row and shows the info dialog instead.
        for (int i = 0; i < 10; i++) {
            longPress(activity, 40 + i, 20);
        }
        assertEquals(10, map(activity).markers.size());
        longPress(activity, 55, 20);
        assertEquals(10, map(activity).markers.size());
        assertEquals(10, rows());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("W tej wersji jest możliwe dodanie tylko 10 pozycji", textOf(dialog));
        assertEquals(R.drawable.info, imageOf(dialog));
    }

    @Test
    public void offlinePlaceIsQueuedStoredAndFetchedWhenTheConnectionReturns() {
        MyActivity activity = Robolectric.setupActivity(MyActivity.class);
        setOnline(false);
        longPress(activity, 52.2, 21.0);
        // Offline, the place is still stored at its position and put on WeatherService's pending
        // list, labelled --.
        MarkerData place = activity.markers.get(0);
        assertLabel(activity, 0, "--", false);
        assertEquals(52.2, store().getMarker(place.dbId).lat, 0);
        assertTrue(WeatherApp.instance.getWeatherService().markers.contains(place));

        setOnline(true);
        // setOnline only changes what ConnectivityManager reports, so CONNECTIVITY_ACTION is
        // broadcast explicitly for the app to react; after idle the place is fetched, relabelled
        // and off the list.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertLabel(activity, 0, "7", false);
        assertEquals("Warszawa", store().getMarker(place.dbId).city);
        assertTrue(WeatherApp.instance.getWeatherService().markers.isEmpty());
    }

    @Test
    public void draggedPlaceTakesTheNewPositionAndIsFetchedThere() {
        MyActivity activity = Robolectric.setupActivity(MyActivity.class);
        longPress(activity, 52.2, 21.0);
        GoogleMap map = map(activity);
        Marker marker = map.markers.get(0);
        marker.setPosition(new LatLng(40.4, -3.7));
        // Ending the drag updates the same row instead of adding one: still one marker and one
        // row, now at 40.4 with Madrid's city and label.
        map.onMarkerDragListener.onMarkerDragEnd(marker);
        idle();
        assertEquals(1, map.markers.size());
        assertLabel(activity, 0, "14", true);
        MarkerData row = store().getMarker(activity.markers.get(0).dbId);
        assertEquals(40.4, row.lat, 0);
        assertEquals("Madrid", row.city);
        assertEquals(1, rows());
    }

    @Test
    public void removeAllAsksThenEmptiesTheTableAndTheMap() {
        MyActivity activity = Robolectric.setupActivity(MyActivity.class);
        longPress(activity, 52.2, 21.0);
        longPress(activity, 40.4, -3.7);

        shadowOf(activity).clickMenuItem(R.id.usun_wszystkie);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Czy napewno chcesz usunąć?", textOf(dialog));
        assertEquals(R.drawable.red, imageOf(dialog));
        // No closes the confirmation and leaves both rows and both markers.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, rows());
        assertEquals(2, map(activity).markers.size());

        shadowOf(activity).clickMenuItem(R.id.usun_wszystkie);
        // Yes clears table and map without any idle, and a later long press is stored and fetched
        // as usual.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(0, rows());
        assertTrue(map(activity).markers.isEmpty());

        longPress(activity, 52.2, 21.0);
        assertEquals(1, rows());
        assertLabel(activity, 0, "7", false);
    }

    @Test
    public void rotationDrawsTheSavedPlacesAgainOnce() {
        ActivityController<MyActivity> controller = Robolectric.buildActivity(MyActivity.class).setup();
        longPress(controller.get(), 52.2, 21.0);
        longPress(controller.get(), 40.4, -3.7);
        // The saved state goes through a real Parcel write and read, so whatever MyActivity puts
        // in it must survive parcelling, and the old activity is destroyed before the new one is
        // built.
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        controller.pause().stop().destroy();

        // Setup with the restored bundle must draw each place once, not twice, with labels and the
        // weather object, city included, intact.
        MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup(restored).get();
        assertEquals(2, map(activity).markers.size());
        assertLabel(activity, 0, "7", false);
        assertLabel(activity, 1, "14", true);
        assertEquals("Madrid", activity.markers.get(1).weather.city.getName());
    }

    @Test
    public void forecastIsReadFromJsonAndKelvinBecomesWholeDegreesCelsius() {
        String day = "{\"dt\":1400000000,\"temp\":{\"day\":285.65,\"min\":272.15,\"max\":283.65,\"night\":270.15},"
                + "\"pressure\":1013.5,\"humidity\":65,"
                + "\"weather\":[{\"id\":500,\"main\":\"Rain\",\"description\":\"light rain\"}],\"speed\":3.5}";
        String json = "{\"city\":{\"name\":\"Testowo\"},\"list\":[" + day + "," + day + "," + day + "]}";
        // An anonymous WeatherTask swaps the network read for fixed JSON and doInBackground is
        // called directly, so parsing and conversion run with no thread or server.
        WeatherService.WeatherTask task = WeatherApp.instance.getWeatherService().new WeatherTask() {
            @Override
            public String getWeatherData(LatLng location) {
                return json;
            }
        };
        MarkerData marker = task.doInBackground(new MarkerData());
        // Kelvin minus 273.15 kept as whole degrees: 285.65 gives 12 and 283.65 gives 10, so half
        // degrees are not rounded up, while 272.15 gives -1 and 270.15 gives -3.
        assertEquals("12", marker.temp1);
        assertEquals("-1", marker.tempMin2);
        assertEquals("10", marker.tempMax3);
        assertEquals("-3", marker.tempNight);
        assertEquals("Testowo", marker.city);
        // All three days are the same sample, so day three's date is simply its dt as a string.
        assertEquals("1400000000", marker.dateDay3);
        assertEquals(500, marker.codeWeather2);
        assertEquals("Rain", marker.mainWeather3);
        assertEquals("light rain", marker.description1);
        assertEquals(65, marker.humidity3);
        assertEquals(1013.5, marker.pressure2, 0);
        assertEquals(3.5, marker.speed3, 0);
    }
}
