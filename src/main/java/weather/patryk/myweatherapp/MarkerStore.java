/*
 * Saves markers as rows of the MarkersBase table and tells java.util.Observer objects about each
 * change under a string name. Each database method builds a fresh FeedReaderDbHelper from
 * WeatherApp.instance's application context, runs its statements and closes the database. So
 * WeatherApp.instance must be set first, and no connection outlives a call. addMarker gives a
 * marker its dbId, which updateMarker, updateLacation, getMarker and removeMarker then use as the
 * row key. After each write the matching name is posted to the observers registered under it.
 */
package weather.patryk.myweatherapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.HashMap;
import java.util.Observer;

public class MarkerStore
{
    /**
     * Notification names. An observer passes one to addObserver and receives a NotificationObject
     * whose name is that same string.
     */
    public static String MARKER_ADD = "MARKER_ADD";
    public static String MARKER_REMOVE = "MARKER_REMOVE";
    public static String ALL_MARKERS_REMOVE = "ALL_MARKERS_REMOVE";
    public static String MARKER_UPDATE = "MARKER_UPDATE";
    /**
     * Private, unlike the other names, so a subscriber outside this class must pass the literal
     * string LOCATION_UPDATE to receive updateLacation's posts.
     */
    private static final String LOCATION_UPDATE = "LOCATION_UPDATE";
    public static String REFRESH_MARKER = "REFRESH_MARKER";


    /**
     * One observable per notification name, created on the first addObserver for that name.
     * Entries are never removed, so removeObserver leaves an empty observable in place.
     */
    HashMap<String, NotificationObservable> observables = new HashMap<String, NotificationObservable>();

    public void addObserver(String notification, Observer observer)
    {
        NotificationObservable observable = observables.get(notification);

        // Because observables are created lazily, posting a name nobody ever subscribed to finds
        // no entry and does nothing.
        if (observable == null)
        {
            observable = new NotificationObservable();
            observables.put(notification, observable);
        }

        observable.addObserver(observer);
    }

    public void removeObserver(String notification, Observer observer)
    {
        NotificationObservable observable = observables.get(notification);

        // Removing an observer from a name that was never registered does nothing.
        if (observable != null)
            observable.deleteObserver(observer);
    }

    /**
     * Posts with a payload. object must not be null, because it is logged through toString before
     * any observer runs.
     */
    public void postNotification(String notification, Object object)
    {
        NotificationObservable observable = observables.get(notification);

        if (observable != null)
        {
            NotificationObject nobject = new NotificationObject();
            nobject.name = notification;
            nobject.object = object;

            Log.d(nobject.name,nobject.object.toString());

            // The changed flag must be set first, since java.util.Observable's notifyObservers
            // does nothing while the flag is clear; notifyObservers clears it again.
            observable.setChanged();
            observable.notifyObservers(nobject);
        }
    }

    /**
     * Posts with no payload and is used by removeAllMarker. Nothing is logged, so there is no
     * toString call to fail.
     */
    public void postNotification(String notification)
    {
        NotificationObservable observable = observables.get(notification);

        if (observable != null)
        {
            NotificationObject nobject = new NotificationObject();
            nobject.name = notification;

            observable.setChanged();
            observable.notifyObservers(nobject);
        }
    }

    /**
     * Inserts only Lat and Lon. Every weather column stays null until updateMarker writes it, and
     * getMarker reads those columns as 0 or null until then.
     */
    public void addMarker(MarkerData marker){
        // Fails if WeatherApp.instance has not been set yet.
        Context context = WeatherApp.instance.getApplicationContext();
        FeedReaderContract.FeedReaderDbHelper mDbHelper = new FeedReaderContract.FeedReaderDbHelper(context);
        // On first use, getWritableDatabase creates the file and the table through onCreate.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();




        ContentValues values = new ContentValues();
                values.put(FeedReaderContract.FeedEntry.COLUMN_LAT, marker.lat );
                values.put(FeedReaderContract.FeedEntry.COLUMN_LON,marker.lon );

        // insert returns the new row's _ID, because an INTEGER PRIMARY KEY column is the rowid, or
        // -1 when the insert fails. The marker is posted either way, so observers can receive dbId
        // -1.
        marker.dbId =
                db.insert(
                        FeedReaderContract.FeedEntry.TABLE_NAME,
                        FeedReaderContract.FeedEntry.COLUMN_NAME_NULLABLE,
                        values);
        // The database is closed before observers run, so an observer that calls getMarker opens
        // its own connection.
        db.close();
        postNotification(MARKER_ADD,marker);

    }

    /**
     * Deletes the row whose _ID equals id and posts MARKER_REMOVE with the id, whether or not a
     * row matched.
     */
    public void removeMarker(long id){

        Context context = WeatherApp.instance.getApplicationContext();
        FeedReaderContract.FeedReaderDbHelper mDbHelper = new FeedReaderContract.FeedReaderDbHelper(context);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        // The id goes into the SQL text itself rather than being bound as in updateMarker and
        // getMarker. For example, id 5 gives _id = "5".
        String selection = FeedReaderContract.FeedEntry._ID + " = \"" + id+"\"" ;
        db.delete(FeedReaderContract.FeedEntry.TABLE_NAME, selection, null);
        // Here the notification goes out before db.close, so observers run while this connection
        // is still open.
        postNotification(MARKER_REMOVE,id);
        db.close();
    }


    /**
     * Drops and recreates the table rather than deleting rows. The next addMarker then gets _ID 1
     * again, so a dbId kept from before may name a new marker.
     */
    public void removeAllMarker(){


        Context context = WeatherApp.instance.getApplicationContext();
        FeedReaderContract.FeedReaderDbHelper mDbHelper = new FeedReaderContract.FeedReaderDbHelper(context);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.execSQL(FeedReaderContract.SQL_DELETE_ENTRIES);
        db.execSQL(FeedReaderContract.SQL_CREATE_ENTRIES);
        // Posted without a payload, so observers can identify this case only by its name.
        postNotification(ALL_MARKERS_REMOVE);
        db.close();

    }


    /**
     * Overwrites every column except _ID and idMarkers in the row keyed by marker.dbId, then posts
     * MARKER_UPDATE. A null field writes NULL. A dbId with no matching row changes nothing but
     * still posts.
     */
    public void updateMarker(MarkerData marker){
        Context context = WeatherApp.instance.getApplicationContext();
        String selection = FeedReaderContract.FeedEntry._ID + "=?";
        // The id is bound as an argument rather than written into the SQL text. String.valueOf(7)
        // binds "7", which matches the integer key 7.
        String[] selectionArgs = new String[]{String.valueOf(marker.dbId)};

        FeedReaderContract.FeedReaderDbHelper mDbHelper = new FeedReaderContract.FeedReaderDbHelper(context);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(FeedReaderContract.FeedEntry.COLUMN_LAT, marker.lat );
        values.put(FeedReaderContract.FeedEntry.COLUMN_LON, marker.lon );
        values.put(FeedReaderContract.FeedEntry.COLUMN_TEMP, marker.temp1);
        values.put(FeedReaderContract.FeedEntry.COLUMN_TEMP_MAX, marker.tempMax1);

        values.put(FeedReaderContract.FeedEntry.COLUMN_TEMP_MIN, marker.tempMin1);
        values.put(FeedReaderContract.FeedEntry.COLUMN_CITY,marker.city);
        values.put(FeedReaderContract.FeedEntry.COLUMN_DAY, marker.dateDay1);
        // Int and double fields are stored in TEXT columns as text. For example, humidity1 of 80
        // is stored as '80', and getMarker's getInt turns it back into 80.
        values.put(FeedReaderContract.FeedEntry.COLUMN_CODE_WEATHER, marker.codeWeather1);
        values.put(FeedReaderContract.FeedEntry.COLUMN_DESCRIPTION, marker.description1);
        values.put(FeedReaderContract.FeedEntry.COLUMN_HUMADITY, marker.humidity1);
        values.put(FeedReaderContract.FeedEntry.COLUMN_MAIN, marker.mainWeather1);
        values.put(FeedReaderContract.FeedEntry.COLUMN_PRESSURE, marker.pressure1);
        values.put(FeedReaderContract.FeedEntry.COLUMN_SPEED, marker.speed);
        values.put(FeedReaderContract.FeedEntry.COLUMN_TEMP_NIGHT, marker.tempNight);

        values.put(FeedReaderContract.FeedEntry.COLUMN_TEMP2, marker.temp2);
        values.put(FeedReaderContract.FeedEntry.COLUMN_TEMP_MAX2, marker.tempMax2);
        values.put(FeedReaderContract.FeedEntry.COLUMN_TEMP_MIN2, marker.tempMin2);
        values.put(FeedReaderContract.FeedEntry.COLUMN_DAY2, marker.dateDay2);
        values.put(FeedReaderContract.FeedEntry.COLUMN_CODE_WEATHER2, marker.codeWeather2);
        values.put(FeedReaderContract.FeedEntry.COLUMN_DESCRIPTION2, marker.description2);
        values.put(FeedReaderContract.FeedEntry.COLUMN_HUMADITY2, marker.humidity2);
        values.put(FeedReaderContract.FeedEntry.COLUMN_MAIN2, marker.mainWeather2);
        values.put(FeedReaderContract.FeedEntry.COLUMN_PRESSURE2, marker.pressure2);
        values.put(FeedReaderContract.FeedEntry.COLUMN_SPEED2, marker.speed2);
        values.put(FeedReaderContract.FeedEntry.COLUMN_TEMP_NIGHT2, marker.tempNight2);

        values.put(FeedReaderContract.FeedEntry.COLUMN_TEMP3, marker.temp3);
        values.put(FeedReaderContract.FeedEntry.COLUMN_TEMP_MAX3, marker.tempMax3);
        values.put(FeedReaderContract.FeedEntry.COLUMN_TEMP_MIN3, marker.tempMin3);
        values.put(FeedReaderContract.FeedEntry.COLUMN_DAY3, marker.dateDay3);
        values.put(FeedReaderContract.FeedEntry.COLUMN_CODE_WEATHER3, marker.codeWeather3);
        values.put(FeedReaderContract.FeedEntry.COLUMN_DESCRIPTION3, marker.description3);
        values.put(FeedReaderContract.FeedEntry.COLUMN_HUMADITY3, marker.humidity3);
        values.put(FeedReaderContract.FeedEntry.COLUMN_MAIN3, marker.mainWeather3);
        values.put(FeedReaderContract.FeedEntry.COLUMN_PRESSURE3, marker.pressure3);
        values.put(FeedReaderContract.FeedEntry.COLUMN_SPEED3, marker.speed3);
        values.put(FeedReaderContract.FeedEntry.COLUMN_TEMP_NIGHT3, marker.tempNight3);



        db.update(
                FeedReaderContract.FeedEntry.TABLE_NAME,
                values,
                selection,
                selectionArgs);
        db.close();
        postNotification(MARKER_UPDATE,marker);

    }


    /**
     * Returns null when no row has this id; because _ID is the primary key, at most one row
     * matches. Lat and Lon must hold parseable text, or the parse throws; a null pressure,
     * humidity, code or speed reads as 0.
     */
    public MarkerData getMarker(long id){

        Context context = WeatherApp.instance.getApplicationContext();
        FeedReaderContract.FeedReaderDbHelper mDbHelper = new FeedReaderContract.FeedReaderDbHelper(context);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();


        // The order here does not matter, because every value below is read by column name through
        // getColumnIndex, not by position.
        String[] projection = {
                FeedReaderContract.FeedEntry._ID,
                FeedReaderContract.FeedEntry.COLUMN_LAT,
                FeedReaderContract.FeedEntry.COLUMN_LON,
                FeedReaderContract.FeedEntry.COLUMN_TEMP,
                FeedReaderContract.FeedEntry.COLUMN_TEMP_MAX,
                FeedReaderContract.FeedEntry.COLUMN_DAY,
                FeedReaderContract.FeedEntry.COLUMN_CITY,
                FeedReaderContract.FeedEntry.COLUMN_TEMP_MIN,
                FeedReaderContract.FeedEntry.COLUMN_HUMADITY,
                FeedReaderContract.FeedEntry.COLUMN_MAIN,
                FeedReaderContract.FeedEntry.COLUMN_PRESSURE,
                FeedReaderContract.FeedEntry.COLUMN_DESCRIPTION,
                FeedReaderContract.FeedEntry.COLUMN_CODE_WEATHER,
                FeedReaderContract.FeedEntry.COLUMN_SPEED,
                FeedReaderContract.FeedEntry.COLUMN_TEMP_NIGHT,

                FeedReaderContract.FeedEntry.COLUMN_TEMP2,
                FeedReaderContract.FeedEntry.COLUMN_TEMP_MAX2,
                FeedReaderContract.FeedEntry.COLUMN_DAY2,
                FeedReaderContract.FeedEntry.COLUMN_TEMP_MIN2,
                FeedReaderContract.FeedEntry.COLUMN_HUMADITY2,
                FeedReaderContract.FeedEntry.COLUMN_MAIN2,
                FeedReaderContract.FeedEntry.COLUMN_PRESSURE2,
                FeedReaderContract.FeedEntry.COLUMN_DESCRIPTION2,
                FeedReaderContract.FeedEntry.COLUMN_CODE_WEATHER2,
                FeedReaderContract.FeedEntry.COLUMN_SPEED2,
                FeedReaderContract.FeedEntry.COLUMN_TEMP_NIGHT2,

                FeedReaderContract.FeedEntry.COLUMN_TEMP3,
                FeedReaderContract.FeedEntry.COLUMN_TEMP_MAX3,
                FeedReaderContract.FeedEntry.COLUMN_DAY3,
                FeedReaderContract.FeedEntry.COLUMN_TEMP_MIN3,
                FeedReaderContract.FeedEntry.COLUMN_HUMADITY3,
                FeedReaderContract.FeedEntry.COLUMN_MAIN3,
                FeedReaderContract.FeedEntry.COLUMN_PRESSURE3,
                FeedReaderContract.FeedEntry.COLUMN_DESCRIPTION3,
                FeedReaderContract.FeedEntry.COLUMN_CODE_WEATHER3,
                FeedReaderContract.FeedEntry.COLUMN_SPEED3,
                FeedReaderContract.FeedEntry.COLUMN_TEMP_NIGHT3


        };

        String selection = FeedReaderContract.FeedEntry._ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(id)};
        Cursor c = db.query(

                FeedReaderContract.FeedEntry.TABLE_NAME,  // The table to query
                projection,                               // The columns to return
                selection,
                selectionArgs,
                null,                                     // don't group the rows
                null,                                     // don't filter by row groups
                null// The sort order
        );

        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and marker stays null.
        c.moveToFirst();
        MarkerData marker = null;
        while(c.isAfterLast() == false) {
            marker = new MarkerData();
            // These literal names must equal the FeedEntry constants. A mismatch makes
            // getColumnIndex return -1, and the read then fails.
            marker.lat = Double.parseDouble(c.getString(c.getColumnIndex("Lat")));
            marker.lon = Double.parseDouble(c.getString(c.getColumnIndex("Lon")));
            marker.temp1 =c.getString(c.getColumnIndex("temp"));
            marker.tempMax1 = c.getString(c.getColumnIndex("temp_max"));
            marker.tempMin1 = c.getString(c.getColumnIndex("temp_min"));
            // _ID is read with getLong, matching the long returned by insert in addMarker.
            marker.dbId = c.getLong(c.getColumnIndex(FeedReaderContract.FeedEntry._ID));
            marker.city = c.getString(c.getColumnIndex("city"));
            marker.dateDay1 = c.getString(c.getColumnIndex("day"));
            // A weather column that is still null, before the first forecast arrives, reads as 0.
            marker.pressure1= c.getDouble(c.getColumnIndex("pressure"));
            marker.humidity1 = c.getInt(c.getColumnIndex("humadity"));
            marker.codeWeather1 = c.getInt(c.getColumnIndex("codeWeather"));
            marker.description1 = c.getString(c.getColumnIndex("description"));
            marker.mainWeather1 = c.getString(c.getColumnIndex("mainWeather"));
            marker.tempNight = c.getString(c.getColumnIndex("tempNight"));
            marker.speed =  c.getDouble(c.getColumnIndex("speed"));

            marker.temp2 =c.getString(c.getColumnIndex("temp2"));
            marker.tempMax2 = c.getString(c.getColumnIndex("temp_max2"));
            marker.tempMin2 = c.getString(c.getColumnIndex("temp_min2"));
            marker.dateDay2 = c.getString(c.getColumnIndex("day2"));
            marker.pressure2= c.getDouble(c.getColumnIndex("pressure2"));
            marker.humidity2 = c.getInt(c.getColumnIndex("humadity2"));
            marker.codeWeather2 = c.getInt(c.getColumnIndex("codeWeather2"));
            marker.description2 = c.getString(c.getColumnIndex("description2"));
            marker.mainWeather2 = c.getString(c.getColumnIndex("mainWeather2"));
            marker.tempNight2 = c.getString(c.getColumnIndex("tempNight2"));
            marker.speed2 =  c.getDouble(c.getColumnIndex("speed2"));

            marker.temp3 =c.getString(c.getColumnIndex("temp3"));
            marker.tempMax3 = c.getString(c.getColumnIndex("temp_max3"));
            marker.tempMin3 = c.getString(c.getColumnIndex("temp_min3"));
            marker.dateDay3 = c.getString(c.getColumnIndex("day3"));
            marker.pressure3= c.getDouble(c.getColumnIndex("pressure3"));
            marker.humidity3 = c.getInt(c.getColumnIndex("humadity3"));
            marker.codeWeather3 = c.getInt(c.getColumnIndex("codeWeather3"));
            marker.description3 = c.getString(c.getColumnIndex("description3"));
            marker.mainWeather3 = c.getString(c.getColumnIndex("mainWeather3"));
            marker.tempNight3 = c.getString(c.getColumnIndex("tempNight3"));
            marker.speed3 =  c.getDouble(c.getColumnIndex("speed3"));

            c.moveToNext();
        }

            c.close();
            db.close();
            return marker;
    }


    /**
     * Writes only the position, first-day temperature, day and city into the row keyed by
     * marker.dbId; every other column keeps its stored value. Posts LOCATION_UPDATE after closing.
     */
    public void updateLacation(MarkerData marker){
        Context context = WeatherApp.instance.getApplicationContext();
        String selection = FeedReaderContract.FeedEntry._ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(marker.dbId)};

        FeedReaderContract.FeedReaderDbHelper mDbHelper = new FeedReaderContract.FeedReaderDbHelper(context);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(FeedReaderContract.FeedEntry.COLUMN_LAT, marker.lat );
        values.put(FeedReaderContract.FeedEntry.COLUMN_LON, marker.lon );
        values.put(FeedReaderContract.FeedEntry.COLUMN_TEMP, marker.temp1);
        values.put(FeedReaderContract.FeedEntry.COLUMN_DAY, marker.dateDay1);
        values.put(FeedReaderContract.FeedEntry.COLUMN_CITY, marker.city);

        db.update(
                FeedReaderContract.FeedEntry.TABLE_NAME,
                values,
                selection,
                selectionArgs);
        db.close();
        postNotification(LOCATION_UPDATE,marker);

    }

    /**
     * Touches no storage and only posts REFRESH_MARKER, so marker must be non-null for the logging
     * in postNotification.
     */
    public void refreshMarker(MarkerData marker){
        postNotification(REFRESH_MARKER,marker);
    }

}
