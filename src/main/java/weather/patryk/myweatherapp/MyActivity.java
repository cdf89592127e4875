/*
 * Shows a map of saved weather points, each drawn as a marker whose icon carries its temperature.
 * On a fresh start the points are read from the local MarkersBase table. After that the user adds
 * points by long-pressing, moves them by dragging and opens their details by tapping. Changes go
 * through the shared marker store: this activity asks it to add or refresh a point, and it redraws
 * when the store notifies it of an update, a removal or a clear-all. Two parallel lists are kept,
 * markers with the data and mapMarkers with the drawn markers, linked by the map marker id saved
 * in each MarkerData.id.
 */
package weather.patryk.myweatherapp;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import weather.patryk.myweatherapp.details.ActivityDetails;

public class MyActivity extends FragmentActivity implements Observer, GoogleMap.OnMarkerDragListener {
    /**
     * Stays null when the map fragment has no map yet; onCreate then skips all map setup and
     * leaves the lists below null.
     */
    private GoogleMap mMap;
    private String string;
    private ConnectivityManager connManager;
    GoogleMapOptions options = new GoogleMapOptions();
    /**
     * One entry per point, in the order added; each entry's id holds the map id of its drawn
     * marker, which is how clicks, drags and updates find it.
     */
    List<MarkerData> markers;
    /**
     * Drawn markers; update and updateMarkerMap match them to entries in markers by map id.
     */
    List<Marker> mapMarkers;
    /**
     * Inflated label view for each drawn marker, keyed by map marker id.
     */
    Map<String, View> viewList;
    /**
     * Extra name under which the tapped point's database id is passed to ActivityDetails.
     */
    public static final String MARKER_ID = null;
    protected static final String MARKER_ID_MAP = null;
    /**
     * Bundle key for the markers list across recreation, for example on rotation.
     */
    static final String key = "key";          //klucz do panmieci na stronie obrotu

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        // Subscribed before addMarkersWithBase runs, so store notifications caused by its refresh
        // requests reach update; onDestroy unsubscribes the same three names.
        WeatherApp.instance.getMarkerStore().addObserver(MarkerStore.MARKER_REMOVE, this);
        WeatherApp.instance.getMarkerStore().addObserver(MarkerStore.MARKER_UPDATE, this);
        WeatherApp.instance.getMarkerStore().addObserver(MarkerStore.ALL_MARKERS_REMOVE, this);

        setUpMapIfNeeded();

        if (mMap != null) {
            mMap.setOnMarkerDragListener(this);
            markers = new ArrayList<>();
            mapMarkers = new ArrayList<>();
            viewList = new HashMap<>();

            // The table is read only on a fresh start; after recreation onRestoreInstanceState
            // redraws the saved list instead, so reading the table again would draw each point
            // twice.
            if (savedInstanceState == null) {
                addMarkersWithBase();        //markery after start
                // The info dialog is shown only when the table gave no rows.
                if (markers.size() == 0 && mapMarkers.size() == 0) {            //dodanie info dialogu
                    final DialogActivity cdd = new DialogActivity(MyActivity.this);
                    cdd.show();
                    Drawable dialogColor = getWindow().getContext().getResources().getDrawable(R.drawable.tlo);
                    // Alpha 99 of 255 makes the dialog background partly see-through.
                    dialogColor.setAlpha(99);
                    cdd.getWindow().setBackgroundDrawable(dialogColor);

                    Button dialogButton = (Button) cdd.findViewById(R.id.btn_yes);
                    // if button is clicked, close the custom dialog
                    dialogButton.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cdd.dismiss();
                                }
                            });
                }
            }
        }
    }

    //odczyt markerow z  bazy i wyswietlanie bez połączenia
    public void addMarkersWithBase() {
        FeedReaderContract.FeedReaderDbHelper mDbHelper = new FeedReaderContract.FeedReaderDbHelper(this);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        // Define a projection that specifies which columns from the database
        // you will actually use after this query.
        String[] projection = {
                "_id",
                "Lat",
                "Lon",
                "temp"
        };
        // Query db
        Cursor c = db.query(
                "MarkersBase",  // The table to query
                projection,                               // The columns to return
                null,                                // The columns for the WHERE clause
                null,                            // The values for the WHERE clause
                null,                                     // don't group the rows
                null,                                     // don't filter by row groups
                null                                 // The sort order
        );

        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs.
        c.moveToFirst();
        while (c.isAfterLast() == false) {
            MarkerData x = new MarkerData();
            // Coordinates are stored as text and parsed here; text that is not a number throws
            // NumberFormatException.
            x.lat = Double.parseDouble(c.getString(c.getColumnIndex("Lat")));
            x.lon = Double.parseDouble(c.getString(c.getColumnIndex("Lon")));
            x.dbId = c.getLong(c.getColumnIndex("_id"));
            x.temp1 = c.getString(c.getColumnIndex("temp"));
            markers.add(x);
            addMarkerToMap(x);
            // Each row is drawn first with its stored temperature, then refreshed when online;
            // offline, showActualNetInfo shows its toast once per row.
            if (showActualNetInfo()){
                WeatherApp.instance.getMarkerStore().refreshMarker(x);
            }
            c.moveToNext();
        }
        c.close();
        db.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        //zapisanie data na mapie
        savedInstanceState.putSerializable(key, (Serializable) markers);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lists are dropped and the three store subscriptions removed, so later notifications
        // no longer reach this activity.
        markers = null;
        mapMarkers = null;
        viewList = null;
        WeatherApp.instance.getMarkerStore().removeObserver(MarkerStore.MARKER_REMOVE, this);
        WeatherApp.instance.getMarkerStore().removeObserver(MarkerStore.MARKER_UPDATE, this);
        WeatherApp.instance.getMarkerStore().removeObserver(MarkerStore.ALL_MARKERS_REMOVE, this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        //wczytanie danych z dołkow markrów
        super.onRestoreInstanceState(savedInstanceState);
        // The saved list replaces markers and each entry is drawn again, which gives every entry a
        // new map id through addMarkerToMap.
        markers = (List<MarkerData>) savedInstanceState.getSerializable(key);
        if (markers != null) {
            Log.d("addMarkerToMap", Integer.toString(markers.size()));
            for (MarkerData i : markers) {
                addMarkerToMap(i);
            }
        }
    }

    private void setUpMapIfNeeded() {
        if (mMap == null) {
            // getMap can return null while the map is not ready; setUpMap then does not run.
            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMap();
            if (mMap != null) {
                setUpMap();
            }
        }
    }

    // Potrzebne zeby mozna juz uzywac mMap do dodania gmapy do layoutu
    private void setUpMap() {
        options.mapType(GoogleMap.MAP_TYPE_SATELLITE)
                .compassEnabled(true)
                .rotateGesturesEnabled(true)
                .tiltGesturesEnabled(true);

        // One dialog instance is reused for every long click made at the limit.
        final DialogActivity cdd = new DialogActivity(MyActivity.this);

        // Dialog przy dodaniu więcej niz 10 pozycją
        mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng point) {
                // With 10 markers drawn a long click adds nothing and shows the limit dialog.
                if (mapMarkers.size()>=10){
                    cdd.show();
                    Drawable dialogColor = getResources().getDrawable(R.drawable.shape);
                    dialogColor.setAlpha(1);
                    cdd.getWindow().setBackgroundDrawable(dialogColor);

                    TextView txt = (TextView) cdd.getWindow().findViewById(R.id.txt);
                    txt.setText("W tej wersji jest możliwe dodanie tylko 10 pozycji");
                    ImageView imageD = (ImageView) cdd.getWindow().findViewById(R.id.imageDialog);
                    imageD.setImageResource(R.drawable.info);
                } else {
                    // A new point has no dbId and no temperature yet, so it is drawn with the "--"
                    // label.
                    MarkerData x = new MarkerData();
                    x.lat = point.latitude;
                    x.lon = point.longitude;
                    x.temp1 = null;
                    markers.add(x);
                    // Drawn before it goes to the store, so x.id already holds its map id.
                    addMarkerToMap(x);
                    WeatherApp.instance.getMarkerStore().addMarker(x);
                    WeatherApp.instance.getMarkerStore().refreshMarker(x);
                }
            }
        });


        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The tapped map marker is found by comparing its id with each entry's saved map
                // id.
                for (int i = 0; i < markers.size(); i++) {
                    if (marker.getId().equals(markers.get(i).id)) {
                        // With no temperature yet, a refresh is requested when online and given half
                        // a second to arrive. The details screen opens either way.
                        if (markers.get(i).temp1 == null) { //temp==null to przeczekamy "update dancyh"
                            if(isNetworkAvailable()){
                                WeatherApp.instance.getMarkerStore().refreshMarker(markers.get(i));
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        Intent intent = new Intent(MyActivity.this, ActivityDetails.class);
                        // The database id is what the details screen receives; request code 0 is
                        // the one update closes with finishActivity(0).
                        intent.putExtra(MARKER_ID, markers.get(i).dbId);
                        startActivityForResult(intent, 0);
                    }
                }

                // return false: domyślne zachowanie markera też zostanie wywołane
                return false;
            }
        });
    }

    //metoda aktualiujaca marker z dispatchera d=przez store --
    //update tyko te coo sa w mapie --dla siebie liczy sie number
    public void updateMarkerMap(MarkerData markerData) {
        // Entries are matched by database id, then their drawn markers by map id. Removed markers
        // are collected and taken out of mapMarkers after the loops, because removing inside a
        // for-each would throw ConcurrentModificationException. The new icon is then drawn from
        // markerData. If no entry matches, a new marker is still drawn.
        List<Marker> copyMarkersMap = new ArrayList<>();
        for (MarkerData i : markers) {
            if (i.dbId == markerData.dbId) {
                for (Marker j : mapMarkers) {
                    if (j.getId().equals(i.id)) {
                        copyMarkersMap.add(j);
                        j.remove();
                    }
                }
            }
        }
        //lista do usuwania wszystkich markerów
        mapMarkers.removeAll(copyMarkersMap);
        addMarkerToMap(markerData);
    }

    private void addMarkerToMap(MarkerData markerData) {
        Drawable drowable;
        // Label view inflated with no parent; IconGenerator renders it into the bitmap.
        View marker = getLayoutInflater().inflate(R.layout.custom_marker_layout, null);

        TextView numTxt = (TextView) marker.findViewById(R.id.num_txt);
        // Icon used when there is no temperature yet.
        drowable = getResources().getDrawable(R.drawable.temp_test_dis);
        if (markerData.temp1 != null) {

            numTxt.setText(markerData.temp1);
            // Only the text colour depends on the value: "12" decodes to 12 > 10 and is shown in
            // red, while "10" keeps the default colour. Text that is not an integer throws
            // NumberFormatException.
            if (Integer.decode(markerData.temp1) > 10) {
                drowable = getResources().getDrawable(R.drawable.term_test);
                numTxt.setTextColor(Color.RED);
            } else {
                drowable = getResources().getDrawable(R.drawable.term_test);
            }

        } else {
            numTxt.setText("--");
        }

        IconGenerator factory = new IconGenerator(getApplication()); // Simple class to generate Google Maps-style markers with text labels
        factory.setBackground(drowable);
        factory.setContentView(marker);
        Bitmap icon = factory.makeIcon();


        // Draggable, so onMarkerDragEnd is called when the user drops it.
        Marker mapMarker = mMap.addMarker(new MarkerOptions().position(new LatLng(markerData.lat, markerData.lon))
                .icon(BitmapDescriptorFactory.fromBitmap(icon))
                .draggable(true));
        viewList.put(mapMarker.getId(), marker);
        // Writes the new map id back into the data, which links the two lists; every redraw
        // changes it.
        markerData.id = mapMarker.getId(); //zapisanie id marera z mapy do markerdata
        if (mapMarker != null) {
            mapMarkers.add(mapMarker);
        }
    }

    @Override
    public void update(Observable observable, Object data) {

        // data must be a NotificationObject. Its name selects the branch, and object holds a Long
        // database id for removals or a MarkerData for updates.
        NotificationObject noti = (NotificationObject) data;
        String name = noti.name;
        Object object = noti.object;
        List<MarkerData> copyMarkers = new ArrayList<>();
        List<Marker> copyMarkersMap = new ArrayList<>();

        //remove marker
        if (name.equals(MarkerStore.MARKER_REMOVE)) {
            long idDb = (Long) object;
            // Usuniecie markera z listy markrów  mozna lepiej bez for
            for (MarkerData i : markers) {
                if (i.dbId == idDb) {
                    // Matches are collected and removed after the loops to avoid
                    // ConcurrentModificationException.
                    for (Marker j : mapMarkers) {
                        if (j.getId().equals(i.id)) {
                            copyMarkers.add(i);
                            copyMarkersMap.add(j);
                            j.remove();
                            // Closes the details screen started with request code 0 from the
                            // marker-click listener.
                            finishActivity(0);      // zamkniecie detailsa
                        }
                    }
                }
            }
            //lista do usuwania wszystkich markerów
            mapMarkers.removeAll(copyMarkersMap);
            markers.removeAll(copyMarkers);
        }
        if (name.equals(MarkerStore.ALL_MARKERS_REMOVE)) {
            Log.d("no dalej mala ", "przeladuj sie");
            // New empty lists replace the old ones, and mMap.clear removes every drawn marker at
            // once.
            mapMarkers = new ArrayList<>();
            markers = new ArrayList<>();
            mMap.clear();
            finishActivity(0);      // zamkniecie detailsa

        }

        if (name.equals(MarkerStore.MARKER_UPDATE)) {
            MarkerData marker = (MarkerData) object;
            updateMarkerMap(marker);
        }
    }


    @Override
    public void onMarkerDrag(Marker marker) {
        // nie jest uzywane
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        //pobiera nowej szerokosci i dlugosci
        Log.d("Drag END", marker.getId());
        // The dragged marker is found by map id. Its new position is stored, its temperature is
        // cleared and a refresh is requested; the icon keeps its old label until an update
        // notification redraws it.
        for (MarkerData i : markers) {
            if (i.id.equals(marker.getId())) {

                Log.d("Drag END", marker.getId());

                i.lat = marker.getPosition().latitude;
                i.lon = marker.getPosition().longitude;
                i.temp1 = null;
                WeatherApp.instance.getMarkerStore().refreshMarker(i);

            }
        }
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    /**
     * Shows a toast only when offline; returns whether a network is connected.
     */
    private boolean showActualNetInfo() {
        Context context = WeatherApp.instance.getApplicationContext();
        boolean netAviable;
        if (isNetworkAvailable()) {
            netAviable = true;
        } else {
            CharSequence text = "Połącz się jeśli chcesz uzyskać najświeższe dane";
            int duration = Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
            netAviable = false;
        }
        return netAviable;
    }

    private boolean isNetworkAvailable() {
        connManager = (ConnectivityManager) WeatherApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo returns null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.usun_wszystkie:
                // Confirmation dialog: "yes" asks the store to remove all markers, and the map
                // itself is cleared only in update when ALL_MARKERS_REMOVE arrives.
                final DialogActivity cdd = new DialogActivity(this);
                cdd.show();
                Drawable dialogColor = getResources().getDrawable(R.drawable.shape);
                // Alpha 1 of 255 leaves the background drawable almost fully transparent.
                dialogColor.setAlpha(1);
                cdd.getWindow().setBackgroundDrawable(dialogColor);

                TextView txt = (TextView) cdd.getWindow().findViewById(R.id.txt);
                txt.setText("Czy napewno chcesz usunąć?");
                ImageView image = (ImageView) cdd.getWindow().findViewById(R.id.imageDialog);
                image.setImageResource(R.drawable.red);


                Button dialogButton = (Button) cdd.findViewById(R.id.btn_yes);
                Button dialogButtonNo = (Button) cdd.findViewById(R.id.btn_no);
                // if button is clicked, close the custom dialog
                dialogButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WeatherApp.instance.getMarkerStore().removeAllMarker();
                                cdd.dismiss();
                            }
                        });
                dialogButtonNo.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cdd.dismiss();
                            }
                        });
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }
}
