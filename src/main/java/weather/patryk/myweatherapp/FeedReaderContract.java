/*
 * Defines the SQLite schema for saved map markers and the helper that opens it. FeedEntry supplies
 * the table and column names that both the CREATE statement and MarkerStore's queries use, so a
 * column renamed here must also change wherever it is written as a literal string.
 * FeedReaderDbHelper does not touch the file until a caller asks for a readable or writable
 * database. At that point SQLiteOpenHelper runs onCreate for a new file, or onUpgrade or
 * onDowngrade when the stored version differs from DATABASE_VERSION. Both of those drop the table
 * and rebuild it empty.
 */
package weather.patryk.myweatherapp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

public class FeedReaderContract {
        // To prevent someone from accidentally instantiating the contract class,
        // make the constructor private.
        private FeedReaderContract() {
        }
    /* Inner class that defines the table contents */

        public static abstract class FeedEntry implements BaseColumns {
            /**
             * Shared by the insert, update, delete and query calls in MarkerStore and by both SQL
             * statements below.
             */
            public static final String TABLE_NAME = "MarkersBase";
            public static final String COLUMN_MARKER_ID = "idMarkers";
            /**
             * Lat and Lon are declared TEXT, so the doubles MarkerStore puts here are stored in
             * text form and read back through Double.parseDouble. For example, 52.23 is stored as
             * '52.23'.
             */
            public static final String COLUMN_LAT = "Lat";
            public static final String COLUMN_LON = "Lon";
            /**
             * Columns from temp to tempNight hold the first forecast day. The groups ending in 2
             * and 3 repeat the same eleven fields for the next two days, except city, which exists
             * only once.
             */
            public static final String COLUMN_TEMP= "temp";
            public static final String COLUMN_TEMP_MAX= "temp_max";
            public static final String COLUMN_TEMP_MIN= "temp_min";
            public static final String COLUMN_CITY= "city";
            public static final String COLUMN_DAY= "day";
            public static final String COLUMN_PRESSURE= "pressure";
            public static final String COLUMN_HUMADITY= "humadity";
            public static final String COLUMN_CODE_WEATHER= "codeWeather";
            public static final String COLUMN_DESCRIPTION= "description";
            public static final String COLUMN_MAIN= "mainWeather";
            public static final String COLUMN_SPEED= "speed";
            public static final String COLUMN_TEMP_NIGHT= "tempNight";

            public static final String COLUMN_TEMP2= "temp2";
            public static final String COLUMN_TEMP_MAX2= "temp_max2";
            public static final String COLUMN_TEMP_MIN2= "temp_min2";
            public static final String COLUMN_DAY2= "day2";
            public static final String COLUMN_PRESSURE2= "pressure2";
            public static final String COLUMN_HUMADITY2= "humadity2";
            public static final String COLUMN_CODE_WEATHER2= "codeWeather2";
            public static final String COLUMN_DESCRIPTION2= "description2";
            public static final String COLUMN_MAIN2= "mainWeather2";
            public static final String COLUMN_SPEED2= "speed2";
            public static final String COLUMN_TEMP_NIGHT2= "tempNight2";

            public static final String COLUMN_TEMP3= "temp3";
            public static final String COLUMN_TEMP_MAX3= "temp_max3";
            public static final String COLUMN_TEMP_MIN3= "temp_min3";
            public static final String COLUMN_DAY3= "day3";
            public static final String COLUMN_PRESSURE3= "pressure3";
            public static final String COLUMN_HUMADITY3= "humadity3";
            public static final String COLUMN_CODE_WEATHER3= "codeWeather3";
            public static final String COLUMN_DESCRIPTION3= "description3";
            public static final String COLUMN_MAIN3= "mainWeather3";
            public static final String COLUMN_SPEED3= "speed3";
            public static final String COLUMN_TEMP_NIGHT3= "tempNight3";
            /**
             * Passed as the nullColumnHack argument of insert. With null, an insert carrying no
             * values at all would fail, which addMarker avoids by always putting Lat and Lon.
             */
            public static final String COLUMN_NAME_NULLABLE = null;

        }
    private static final String TABLE_NAME = "MarkersBase";
    /**
     * The leading space is needed because this is appended straight after each column name.
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    /**
     * All 37 data columns are TEXT, so numbers written into them are stored as text and read back
     * with getString plus parsing, or with getDouble and getInt. Only the last column has no
     * trailing comma, and a new column must keep that rule. There is no IF NOT EXISTS, so this
     * statement fails if the table is already there.
     */
    public static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + FeedEntry.TABLE_NAME + "(" +
                    FeedEntry._ID + " INTEGER PRIMARY KEY," +
                    FeedEntry.COLUMN_MARKER_ID + TEXT_TYPE + COMMA_SEP +
                    FeedEntry.COLUMN_LAT+TEXT_TYPE+ COMMA_SEP +
                    FeedEntry.COLUMN_LON+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_TEMP+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_TEMP_MAX+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_TEMP_MIN+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_CITY+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_DAY+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_PRESSURE+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_HUMADITY+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_CODE_WEATHER+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_DESCRIPTION+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_MAIN+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_SPEED+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_TEMP_NIGHT+TEXT_TYPE+ COMMA_SEP+

                    FeedEntry.COLUMN_TEMP2+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_TEMP_MAX2+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_TEMP_MIN2+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_DAY2+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_PRESSURE2+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_HUMADITY2+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_CODE_WEATHER2+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_DESCRIPTION2+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_MAIN2+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_SPEED2+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_TEMP_NIGHT2+TEXT_TYPE+ COMMA_SEP+

                    FeedEntry.COLUMN_TEMP3+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_TEMP_MAX3+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_TEMP_MIN3+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_DAY3+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_PRESSURE3+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_HUMADITY3+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_CODE_WEATHER3+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_DESCRIPTION3+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_MAIN3+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_SPEED3+TEXT_TYPE+ COMMA_SEP+
                    FeedEntry.COLUMN_TEMP_NIGHT3+TEXT_TYPE+
                    ");";
    /**
     * IF EXISTS lets this run even when the table is missing. onUpgrade and removeAllMarker both
     * follow it with SQL_CREATE_ENTRIES, because the table must exist again before any insert or
     * query.
     */
    public static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + FeedEntry.TABLE_NAME;

    public static class FeedReaderDbHelper extends SQLiteOpenHelper {
        // If you change the database schema, you must increment the database version.
        public static final int DATABASE_VERSION = 1;
        /**
         * File name inside the app's database directory; every helper instance MarkerStore creates
         * opens this same file.
         */
        public static final String DATABASE_NAME = "FeedReader.db";
        public FeedReaderDbHelper(Context context) {
            // The null factory selects the default cursor; no database is opened here.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.d("CreateBase","Base");
            // Runs once, when the file is first created during the first getReadableDatabase or
            // getWritableDatabase call.
            db.execSQL(SQL_CREATE_ENTRIES);

        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops the table and recreates it, discarding all stored markers

            Log.d("onUpgrade","onUpgrade");
            db.execSQL(SQL_DELETE_ENTRIES);
            onCreate(db);
        }
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Handling a lower version the same way replaces SQLiteOpenHelper's default downgrade
            // behaviour, which throws, with an empty rebuilt table.
            onUpgrade(db, oldVersion, newVersion);
        }
    }
}
