/*
 * Fills the second-day forecast page from the marker whose id the host activity received in its
 * intent, using the marker's day-two fields. If the id is 0 or temp2 is null, the inflated layout
 * is returned untouched. The day-two timestamp's hour chooses the night field's content. SelectIco
 * uses the same timestamp to pick the icon behind the current temperature.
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

public class TwoDay extends Fragment implements Observer{
 /**
  * Holds the host intent's marker id once onCreateView has run.
  */
 long markerId;
 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
     // attachToRoot is false; the pager attaches the view it receives.
     View rootView = inflater.inflate(R.layout.fragment_two_day, container, false);

     LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.two_screan);
         // Alpha 99 out of 255 keeps the panel background partly see-through, about 39% opaque.
         layout.getBackground().setAlpha(99);

     Intent intent = getActivity().getIntent();
     // Read from the host activity's intent, matching the marker ActivityDetails shows.
     markerId = intent.getLongExtra(MyActivity.MARKER_ID, 0);

     if (markerId != 0) {
         MarkerData marker = WeatherApp.instance.getMarkerStore().getMarker(markerId);

         // temp2 gates the whole page; dateDay2 must then be numeric, because Long.decode below
         // runs unchecked.
         if (marker.temp2 != null) {

             Log.d("TwoDay ", marker.temp2);

             String temp = marker.temp2 + "°C";
             // Displayed as max°C/min°C, e.g. tempMax2 18 and tempMin2 9 give 18°C/9°C.
             String tempMinMax = marker.tempMax2 + "°C/" + marker.tempMin2 + "°C";
             TextView textViewTemp = (TextView) rootView.findViewById(R.id.temp2);
             textViewTemp.setText(tempMinMax);

             TextView textViewCity = (TextView) rootView.findViewById(R.id.city2);
             // Prefixing "" means a null city shows as "null" rather than throwing.
             textViewCity.setText("" + marker.city);
             TextView textViewHumanity = (TextView) rootView.findViewById(R.id.humanity2);
             textViewHumanity.setText(marker.humidity2 + "%");

             TextView pressure = (TextView) rootView.findViewById(R.id.pressure2);
             pressure.setText(marker.pressure2 + " hpa");
             TextView speed = (TextView) rootView.findViewById(R.id.speed2);
             // Wind comes from speed2, the day-two field.
             speed.setText(marker.speed2 + " m/s");


             // The *1000 turns seconds into milliseconds; HH gives the default-time-zone hour, and
             // 6 through 18 select the first branch.
             long date = Long.decode(marker.dateDay2) * 1000;
            SimpleDateFormat sdf = new SimpleDateFormat("HH");
            String formattedTime = sdf.format(date);
            int hour = Integer.valueOf(formattedTime);
            if (hour <= 18 && hour >= 6) {
                 TextView night = (TextView) rootView.findViewById(R.id.night2);
                 // From 06 to 18 the night field shows tempNight2; at other hours it shows temp2
                 // over the slonce drawable.
                 night.setText(marker.tempNight2 + "°C");
             } else {
                 TextView night = (TextView) rootView.findViewById(R.id.night2);
                 night.setText(marker.temp2 + "°C");
                 night.setBackgroundResource(R.drawable.slonce);
             }

             TextView tempBackground = (TextView) rootView.findViewById(R.id.temp_background2);
             tempBackground.setText(temp);
             SelectIco selectIco = new SelectIco();
             // The icon is chosen from the same day-two timestamp, keeping it consistent with the
             // night field.
             tempBackground.setBackgroundResource(selectIco.getDrawableWithCode(marker.codeWeather2, marker.dateDay2));

         }
     }

     return rootView;
 }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Nothing extra is stored; the page is refilled from the store in onCreateView.
        super.onSaveInstanceState(savedInstanceState);

    }


    @Override
    public void update(Observable observable, Object data) {
        // Only logs; the views are not refreshed.
        Log.d("AllInfo update", "update");
    }
}
