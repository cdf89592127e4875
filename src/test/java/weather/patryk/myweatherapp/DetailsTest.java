/*
 * Tests the path from a tapped map marker to the three-day detail screen, what that screen shows,
 * the time-of-day rules for its background and weather icon, and deleting a place from its menu.
 * Places come from long presses answered by ForecastServer or straight from the store through
 * storedPlace, and ActivityDetails is built from an intent carrying the database id.
 * FinishRecorder lets the deletion test see which request code MyActivity finished with.
 */
package weather.patryk.myweatherapp;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import weather.patryk.myweatherapp.details.ActivityDetails;
import weather.patryk.myweatherapp.details.SelectIco;
import weather.patryk.myweatherapp.details.TabsPagerAdapt;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static weather.patryk.myweatherapp.AppDriver.idle;
import static weather.patryk.myweatherapp.AppDriver.imageOf;
import static weather.patryk.myweatherapp.AppDriver.longPress;
import static weather.patryk.myweatherapp.AppDriver.map;
import static weather.patryk.myweatherapp.AppDriver.setOnline;
import static weather.patryk.myweatherapp.AppDriver.store;
import static weather.patryk.myweatherapp.AppDriver.storedPlace;
import static weather.patryk.myweatherapp.AppDriver.textOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DetailsTest.FinishRecorder.class)
public class DetailsTest {

    /** Keeps the request code of the screen an activity finishes, which Robolectric drops. */
    @Implements(Activity.class)
    public static class FinishRecorder extends ShadowActivity {
        /**
         * -1 means finishActivity was never called; the deletion test expects 0, the request code
         * clickFirstMarker checks the details screen was started with.
         */
        int finishedRequestCode = -1;

        @Implementation
        protected void finishActivity(int requestCode) {
            finishedRequestCode = requestCode;
        }
    }

    @Before
    public void setUp() throws IOException {
        AppDriver.serve();
    }

    /** Seconds of today at the given local time, as the app stores a day. */
    private static String at(int hour, int minute) {
        // Starts from now in the default zone and replaces only hour, minute and second, so the
        // date stays today's; dividing by 1000 drops the leftover milliseconds, so at(6, 0) is
        // today's 06:00:00 in whole seconds.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        return String.valueOf(calendar.getTimeInMillis() / 1000);
    }

    private static Intent clickFirstMarker(MyActivity activity) {
        GoogleMap map = map(activity);
        // Fires the click the map would deliver, then idles so any refresh it started has posted
        // its result before the started activity is read.
        map.onMarkerClickListener.onMarkerClick(map.markers.get(0));
        idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        return started.intent;
    }

    private static ActivityDetails details(long dbId) {
        Intent intent = new Intent().putExtra(MyActivity.MARKER_ID, dbId);
        return Robolectric.buildActivity(ActivityDetails.class, intent).setup().get();
    }

    private static String text(ActivityDetails details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    private static int background(android.view.View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void markerClickRefreshesAnUnfetchedPlaceAndOpensItsDetails() {
        MyActivity activity = Robolectric.setupActivity(MyActivity.class);
        // Adding offline leaves the place unfetched and going online only afterwards, so the city
        // asserted below can only come from a fetch made by the marker click.
        setOnline(false);
        longPress(activity, 52.2, 21.0);
        setOnline(true);
        Intent intent = clickFirstMarker(activity);
        assertEquals(ActivityDetails.class.getName(), intent.getComponent().getClassName());
        long dbId = intent.getLongExtra(MyActivity.MARKER_ID, 0);
        assertEquals("Warszawa", store().getMarker(dbId).city);
    }

    @Test
    public void aPlaceWhoseFetchFailsStaysUnreadAndItsDetailsOpenWithoutData() throws IOException {
        MyActivity activity = Robolectric.setupActivity(MyActivity.class);
        // A socket opened and closed at once leaves a port with nothing listening; pointing
        // http.proxyPort there is what this test counts on to make the fetch fail.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        longPress(activity, 52.2, 21.0);
        Intent intent = clickFirstMarker(activity);
        MarkerData place = store().getMarker(intent.getLongExtra(MyActivity.MARKER_ID, 0));
        // A failed fetch stores nothing: temp1 stays null and humidity1 keeps the int default 0.
        assertNull(place.temp1);
        assertEquals(0, place.humidity1);
        ActivityDetails details = Robolectric.buildActivity(ActivityDetails.class, intent).setup().get();
        // The screen must still open without data: the first tab reads One instead of a date and
        // the city view is empty.
        assertEquals("One", details.getActionBar().getTabAt(0).getText());
        assertEquals("", text(details, R.id.city));
    }

    @Test
    public void detailsShowTheThreeDaysInTabsAndPages() {
        MyActivity activity = Robolectric.setupActivity(MyActivity.class);
        longPress(activity, 52.2, 21.0);
        long dbId = clickFirstMarker(activity).getLongExtra(MyActivity.MARKER_ID, 0);
        MarkerData place = store().getMarker(dbId);
        ActivityDetails details = details(dbId);

        ActionBar bar = details.getActionBar();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        String[] days = {place.dateDay1, place.dateDay2, place.dateDay3};
        assertEquals(3, bar.getTabCount());
        for (int i = 0; i < 3; i++) {
            // Each tab title is its day's stored seconds times 1000 as a Date, formatted
            // dd/MM/yyyy in the default zone, so the tabs follow dateDay1 to dateDay3 in order.
            assertEquals(format.format(new Date(Long.parseLong(days[i]) * 1000)), bar.getTabAt(i).getText());
        }
        ViewPager pager = (ViewPager) details.findViewById(R.id.pager);
        assertTrue(pager.getAdapter() instanceof TabsPagerAdapt);
        // Expecting tlo holds only while the fetched first day falls between 06:00 and 18:59 local
        // time, the day range the night background test pins down.
        assertEquals(R.drawable.tlo, background(pager));

        // First-page views show the stored strings with units appended; with tempMax1 9 and
        // tempMin1 3 the temp view would read 9°C/3°C.
        assertEquals(place.tempMax1 + "°C/" + place.tempMin1 + "°C", text(details, R.id.temp));
        assertEquals("Warszawa", text(details, R.id.city));
        assertEquals(place.humidity1 + "%", text(details, R.id.humanity));
        assertEquals(place.pressure1 + " hpa", text(details, R.id.pressure));
        assertEquals(place.speed + " m/s", text(details, R.id.speed));
        assertEquals(place.tempNight + "°C", text(details, R.id.night));
        assertEquals(place.temp1 + "°C", text(details, R.id.temp_background));
        assertEquals(new SelectIco().getDrawableWithCode(place.codeWeather1, place.dateDay1),
                background(details.findViewById(R.id.temp_background)));

        // Choosing a tab must move the pager, and the setCurrentItem below checks the opposite
        // way; idle lets the posted change run before it is read.
        bar.selectTab(bar.getTabAt(2));
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(place.tempMax3 + "°C/" + place.tempMin3 + "°C", text(details, R.id.temp3));
        assertEquals(place.temp3 + "°C", text(details, R.id.temp_background3));

        pager.setCurrentItem(1);
        idle();
        assertEquals(1, bar.getSelectedNavigationIndex());
        assertEquals(place.humidity2 + "%", text(details, R.id.humanity2));
        assertEquals(place.temp2 + "°C", text(details, R.id.temp_background2));
    }

    @Test
    public void nightBackgroundWhenDayOneIsAfter18OrBefore6() {
        // Each time is paired with its expected background: 18:59 and 06:00 count as day, 19:00
        // and 05:59 as night, so day runs from 06:00 up to but not including 19:00.
        String[] times = {at(18, 59), at(19, 0), at(5, 59), at(6, 0)};
        int[] backgrounds = {R.drawable.tlo, R.drawable.tlo_noc, R.drawable.tlo_noc, R.drawable.tlo};
        for (int i = 0; i < times.length; i++) {
            MarkerData place = storedPlace(52, 21, null);
            place.dateDay1 = times[i];
            store().updateMarker(place);
            assertEquals(backgrounds[i], background(details(place.dbId).findViewById(R.id.pager)));
        }
    }

    @Test
    public void iconComesFromTheDaySetFrom6To18AndTheNightSetOtherwise() {
        SelectIco selectIco = new SelectIco();
        // Code 800 gives slonce by day and ksiezyc at night with the same 19:00 and 06:00 switch
        // as the background; 802 pairs chmurka_slonce with chmurka_ksiezyc the same way, and 521
        // gives deszcz even at 23:00.
        assertEquals(R.drawable.slonce, selectIco.getDrawableWithCode(800, at(18, 59)));
        assertEquals(R.drawable.ksiezyc, selectIco.getDrawableWithCode(800, at(19, 0)));
        assertEquals(R.drawable.ksiezyc, selectIco.getDrawableWithCode(800, at(5, 59)));
        assertEquals(R.drawable.chmurka_slonce, selectIco.getDrawableWithCode(802, at(6, 0)));
        assertEquals(R.drawable.chmurka_ksiezyc, selectIco.getDrawableWithCode(802, at(23, 0)));
        assertEquals(R.drawable.deszcz, selectIco.getDrawableWithCode(521, at(23, 0)));
        // An unknown code and a null time both fall back to chmurka_slonc_dis, so a place without
        // a date still gets an icon.
        assertEquals(R.drawable.chmurka_slonc_dis, selectIco.getDrawableWithCode(999, at(12, 0)));
        assertEquals(R.drawable.chmurka_slonc_dis, selectIco.getDrawableWithCode(800, null));
    }

    @Test
    public void deletingAPlaceAsksThenRemovesRowMarkerAndDetails() {
        MyActivity activity = Robolectric.setupActivity(MyActivity.class);
        setOnline(false);
        longPress(activity, 52.2, 21.0);
        Intent intent = clickFirstMarker(activity);
        long dbId = intent.getLongExtra(MyActivity.MARKER_ID, 0);
        ActivityDetails details = Robolectric.buildActivity(ActivityDetails.class, intent).setup().get();
        // Added offline, the place sits on WeatherService's pending list; the end of the test
        // checks deletion takes it off as well.
        assertTrue(WeatherApp.instance.getWeatherService().markers.contains(activity.markers.get(0)));

        // The menu item opens a confirmation dialog with the red image; answering no must only
        // close it, leaving the row in the store.
        shadowOf(details).clickMenuItem(R.id.usun_marker);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Czy napewno chcesz usunąć lokalizację?", textOf(dialog));
        assertEquals(R.drawable.red, imageOf(dialog));
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(store().getMarker(dbId));

        shadowOf(details).clickMenuItem(R.id.usun_marker);
        // Yes removes the row; after idle the map marker and the pending entry are gone too, and
        // MyActivity has finished the details it started with request code 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        idle();
        assertNull(store().getMarker(dbId));
        assertTrue(map(activity).markers.isEmpty());
        assertTrue(WeatherApp.instance.getWeatherService().markers.isEmpty());
        assertEquals(0, ((FinishRecorder) Shadow.extract(activity)).finishedRequestCode);
    }
}
