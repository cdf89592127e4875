/*
 * Fills the third-day forecast page from the marker whose id came with the host activity's intent,
 * using the marker's day-three fields. When the id is 0 or temp3 is null, the page only inflates
 * its layout. The day-three timestamp decides what the night field shows. Through SelectIco, it
 * also picks the icon drawn behind the current temperature.
 */
package weather.patryk.myweatherapp.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Observable;
import java.util.Observer;

import weather.patryk.myweatherapp.MarkerData;
import weather.patryk.myweatherapp.MyActivity;
import weather.patryk.myweatherapp.R;
import weather.patryk.myweatherapp.WeatherApp;

public class ThreeDay extends Fragment implements Observer{
 /**
  * Marker id copied from the host intent in onCreateView.
  */
 long markerId;
 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
     // attachToRoot is false because the pager adds the returned view itself.
     View rootView = inflater.inflate(R.layout.fragment_three_day, container, false);


     LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.tree_screan);
     // 99 of 255 makes the panel background roughly 39% opaque.
     layout.getBackground().setAlpha(99);
     Intent intent = getActivity().getIntent();
     // Taken from the activity's intent, so all three pages show the same marker.
     markerId = intent.getLongExtra(MyActivity.MARKER_ID, 0);

     if (markerId != 0) {
         MarkerData marker = WeatherApp.instance.getMarkerStore().getMarker(markerId);

         // temp3 gates the whole page. dateDay3 is decoded below without a null check, so it must
         // be present whenever temp3 is.
         if (marker.temp3 != null) {

             Log.d("threeDay ", marker.temp3);

             String temp = marker.temp3 + "°C";
             // Shown as max°C/min°C, e.g. tempMax3 12 and tempMin3 4 give 12°C/4°C.
             String tempMinMax = marker.tempMax3 + "°C/" + marker.tempMin3 + "°C";
             TextView textViewTemp = (TextView) rootView.findViewById(R.id.temp3);
             textViewTemp.setText(tempMinMax);

             TextView textViewCity = (TextView) rootView.findViewById(R.id.city3);
             // The empty-string prefix renders a null city as "null" instead of throwing.
             textViewCity.setText("" + marker.city);
             TextView textViewHumanity = (TextView) rootView.findViewById(R.id.humanity3);
             textViewHumanity.setText(marker.humidity3 + "%");

             TextView pressure = (TextView) rootView.findViewById(R.id.pressure3);
             pressure.setText(marker.pressure3 + " hpa");
             TextView speed = (TextView) rootView.findViewById(R.id.speed3);
             // Uses speed3, the day-three wind field.
             speed.setText(marker.speed3 + " m/s");


             // Seconds become milliseconds; HH then gives the hour in the default time zone, and 6
             // through 18 take the first branch.
             long date = Long.decode(marker.dateDay3) * 1000;
             SimpleDateFormat sdf = new SimpleDateFormat("HH");
             String formattedTime = sdf.format(date);
             int hour = Integer.valueOf(formattedTime);
             if (hour <= 18 && hour >= 6) {
                 TextView night = (TextView) rootView.findViewById(R.id.night3);
                 // During 06–18 the night field shows tempNight3; otherwise it shows temp3 over
                 // the slonce drawable.
                 night.setText(marker.tempNight3 + "°C");
             } else {
                 TextView night = (TextView) rootView.findViewById(R.id.night3);
                 night.setText(marker.temp3 + "°C");
                 night.setBackgroundResource(R.drawable.slonce);
             }

             TextView tempBackground = (TextView) rootView.findViewById(R.id.temp_background3);
             tempBackground.setText(temp);
             SelectIco selectIco = new SelectIco();
             // The icon uses the same day-three timestamp as the hour test above, so both agree on
             // day versus night.
             tempBackground.setBackgroundResource(selectIco.getDrawableWithCode(marker.codeWeather3, marker.dateDay3));

         }
     }
     return rootView;
 }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves nothing extra; onCreateView rebuilds every view from the store.
        super.onSaveInstanceState(savedInstanceState);

    }


    @Override
    public void update(Observable observable, Object data) {
        // Only logs; notifications do not refresh the page.
        Log.d("AllInfo update", "update");
    }
}
