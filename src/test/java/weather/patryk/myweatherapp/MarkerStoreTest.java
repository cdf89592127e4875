/*
 * Tests MarkerStore by itself: a place with every field of all three days set reads back
 * unchanged, updateLacation writes only some columns, and named notifications reach only observers
 * registered under that name. Shared observers log each NotificationObject they receive in order,
 * so tests can assert names, payloads and count.
 */
package weather.patryk.myweatherapp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static weather.patryk.myweatherapp.AppDriver.store;

@RunWith(RobolectricTestRunner.class)
public class MarkerStoreTest {

    private final List<NotificationObject> heard = new ArrayList<>();
    /**
     * Keeps every notification in arrival order; the cast relies on the store passing a
     * NotificationObject as the data argument.
     */
    private final Observer observer = (observable, data) -> heard.add((NotificationObject) data);

    /**
     * Each field gets its own value, so a swapped or dropped column shows up as a mismatch on
     * read.
     */
    private static MarkerData fullPlace() {
        MarkerData place = new MarkerData();
        place.lat = 52.1;
        place.lon = 21.5;
        place.city = "Warszawa";
        place.temp1 = "7";
        place.tempMax1 = "9";
        place.tempMin1 = "3";
        place.dateDay1 = "1400000000";
        place.pressure1 = 1013.5;
        place.humidity1 = 65;
        place.codeWeather1 = 800;
        place.description1 = "sky is clear";
        place.mainWeather1 = "Clear";
        place.tempNight = "1";
        place.speed = 3.5;
        place.temp2 = "8";
        place.tempMax2 = "10";
        place.tempMin2 = "4";
        place.dateDay2 = "1400086400";
        place.pressure2 = 1010;
        place.humidity2 = 70;
        place.codeWeather2 = 500;
        place.description2 = "light rain";
        place.mainWeather2 = "Rain";
        place.tempNight2 = "2";
        place.speed2 = 4;
        place.temp3 = "-2";
        place.tempMax3 = "0";
        place.tempMin3 = "-5";
        place.dateDay3 = "1400172800";
        place.pressure3 = 1020;
        place.humidity3 = 80;
        place.codeWeather3 = 600;
        place.description3 = "light snow";
        place.mainWeather3 = "Snow";
        place.tempNight3 = "-6";
        place.speed3 = 5.5;
        return place;
    }

    @Test
    public void placeIsAddedUpdatedReadAndRemovedWithNotifications() {
        store().addObserver(MarkerStore.MARKER_ADD, observer);
        store().addObserver(MarkerStore.MARKER_UPDATE, observer);
        store().addObserver(MarkerStore.MARKER_REMOVE, observer);
        MarkerData place = fullPlace();
        // addMarker must give the row a positive dbId; updateMarker then writes the full field set
        // to that row, the same two steps storedPlace takes.
        store().addMarker(place);
        assertTrue(place.dbId > 0);
        store().updateMarker(place);

        MarkerData read = store().getMarker(place.dbId);
        assertEquals(place.dbId, read.dbId);
        assertEquals(52.1, read.lat, 0);
        assertEquals(21.5, read.lon, 0);
        assertEquals("Warszawa", read.city);
        // One line per day, eleven fields each; doubles print with a decimal part, so pressure
        // 1010 reads back as 1010.0 and speed 4 as 4.0.
        assertEquals("7 9 3 1400000000 1013.5 65 800 sky is clear Clear 1 3.5",
                String.join(" ", read.temp1, read.tempMax1, read.tempMin1, read.dateDay1, "" + read.pressure1,
                        "" + read.humidity1, "" + read.codeWeather1, read.description1, read.mainWeather1,
                        read.tempNight, "" + read.speed));
        assertEquals("8 10 4 1400086400 1010.0 70 500 light rain Rain 2 4.0",
                String.join(" ", read.temp2, read.tempMax2, read.tempMin2, read.dateDay2, "" + read.pressure2,
                        "" + read.humidity2, "" + read.codeWeather2, read.description2, read.mainWeather2,
                        read.tempNight2, "" + read.speed2));
        assertEquals("-2 0 -5 1400172800 1020.0 80 600 light snow Snow -6 5.5",
                String.join(" ", read.temp3, read.tempMax3, read.tempMin3, read.dateDay3, "" + read.pressure3,
                        "" + read.humidity3, "" + read.codeWeather3, read.description3, read.mainWeather3,
                        read.tempNight3, "" + read.speed3));

        // removeMarker takes only the id; afterwards getMarker returns null for it.
        store().removeMarker(place.dbId);
        assertNull(store().getMarker(place.dbId));
        // Three notifications in order: add and update carry the same MarkerData instance, while
        // remove carries the id as a Long.
        assertEquals(3, heard.size());
        assertEquals(MarkerStore.MARKER_ADD, heard.get(0).name);
        assertSame(place, heard.get(0).object);
        assertEquals(MarkerStore.MARKER_UPDATE, heard.get(1).name);
        assertSame(place, heard.get(1).object);
        assertEquals(MarkerStore.MARKER_REMOVE, heard.get(2).name);
        assertEquals(Long.valueOf(place.dbId), heard.get(2).object);
    }

    @Test
    public void updateLacationWritesOnlyLocationTemperatureDayAndCity() {
        // Registered under the literal LOCATION_UPDATE, the name this test expects updateLacation
        // to post.
        store().addObserver("LOCATION_UPDATE", observer);
        MarkerData place = fullPlace();
        store().addMarker(place);
        store().updateMarker(place);
        place.lat = 40.4;
        place.lon = -3.7;
        place.temp1 = "14";
        place.dateDay1 = "1500000000";
        place.city = "Madrid";
        // Fields outside the columns updateLacation writes; changing them in memory must not reach
        // the row.
        place.tempMax1 = "99";
        place.humidity2 = 1;
        place.description3 = "changed";
        store().updateLacation(place);

        MarkerData read = store().getMarker(place.dbId);
        assertEquals(40.4, read.lat, 0);
        assertEquals(-3.7, read.lon, 0);
        assertEquals("14", read.temp1);
        assertEquals("1500000000", read.dateDay1);
        assertEquals("Madrid", read.city);
        // The old values remain, 9, 70 and light snow as fullPlace set them.
        assertEquals("9", read.tempMax1);
        assertEquals(70, read.humidity2);
        assertEquals("light snow", read.description3);
        // Only one notification arrives, carrying the same instance that was passed in.
        assertEquals(1, heard.size());
        assertSame(place, heard.get(0).object);
    }

    @Test
    public void notificationsReachOnlyObserversOfTheirNameUntilRemoved() {
        List<NotificationObject> other = new ArrayList<>();
        store().addObserver("A", observer);
        store().addObserver("B", (observable, data) -> other.add((NotificationObject) data));
        // The one-argument form posts a null object, and a name without observers is dropped.
        store().postNotification("A", "payload");
        store().postNotification("A");
        store().postNotification("C", "nobody");
        assertEquals(2, heard.size());
        assertEquals("payload", heard.get(0).object);
        assertEquals("A", heard.get(1).name);
        assertNull(heard.get(1).object);
        // The observer of B hears nothing posted under A or C.
        assertTrue(other.isEmpty());

        // After removal this observer hears nothing more under A.
        store().removeObserver("A", observer);
        store().postNotification("A", "payload");
        assertEquals(2, heard.size());
    }
}
