/*
 * Fills the first-day forecast page from the marker whose id the host activity received in its
 * intent. When the id is 0 or the marker has no temp1, the layout stays as inflated. The current
 * temperature is drawn over an icon chosen by SelectIco from the weather code and day timestamp.
 * The same timestamp's hour decides what the night field shows.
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

public class OneDay extends Fragment implements Observer{
 /**
  * Copy of the host intent's marker id, set in onCreateView.
  */
 long markerId;
	 
	 @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

         // attachToRoot is false because the pager attaches the returned view itself.
         View rootView = inflater.inflate(R.layout.fragment_one_day, container, false);


         LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.first_screan);
         // Alpha 99 of 255 leaves the panel background about 39% opaque, so the activity
         // background shows through.
         layout.getBackground().setAlpha(99);

             Intent intent = getActivity().getIntent();
             // Reads the host activity's intent rather than fragment arguments, so this page shows
             // the same marker as ActivityDetails.
             markerId = intent.getLongExtra(MyActivity.MARKER_ID, 0);

             if (markerId != 0) {
         MarkerData marker = WeatherApp.instance.getMarkerStore().getMarker(markerId);
				// temp1 gates the whole page. When it is set, dateDay1 must also hold a number,
				// since it is decoded below without a check.
				if(marker.temp1!=null){
		        Log.d("OneDay ",marker.temp1);
             
	    		String temp = marker.temp1+"°C";
					// The max/min pair goes in the temp view, e.g. 20 and 11 give 20°C/11°C; the
					// single temperature goes on the icon view.
					String tempMinMax = marker.tempMax1+"°C/"+marker.tempMin1+"°C";
             TextView textViewTemp= (TextView) rootView.findViewById(R.id.temp);
                textViewTemp.setText(tempMinMax);

             TextView textViewCity= (TextView) rootView.findViewById(R.id.city);
                // Concatenating with an empty string turns a null city into the text "null"
                // instead of failing.
                textViewCity.setText(""+marker.city);
             TextView textViewHumanity= (TextView) rootView.findViewById(R.id.humanity);
                textViewHumanity.setText(marker.humidity1+"%");

                 TextView pressure= (TextView) rootView.findViewById(R.id.pressure);
                 pressure.setText(marker.pressure1+" hpa");
                 TextView speed= (TextView) rootView.findViewById(R.id.speed);
                 speed.setText(marker.speed+" m/s");
					
						 long date = Long.decode(marker.dateDay1)*1000;
						 SimpleDateFormat sdf = new SimpleDateFormat("HH");
						 String formattedTime = sdf.format(date);
						 int hour = Integer.valueOf(formattedTime);
						 // Between 06 and 18 the night field shows tempNight; at other hours it
						 // shows temp1 with the slonce drawable behind it.
						 if (hour <= 18 && hour >= 6) {
							 TextView night= (TextView) rootView.findViewById(R.id.night);
							 night.setText(marker.tempNight+"°C");
						 } else {
							 TextView night = (TextView) rootView.findViewById(R.id.night);
							 night.setText(marker.temp1 + "°C");
							 night.setBackgroundResource(R.drawable.slonce);
						 }

             TextView tempBackground = (TextView) rootView.findViewById(R.id.temp_background);
             tempBackground.setText(temp);
             SelectIco selectIco = new SelectIco();
             // The icon uses the same day-one timestamp, so the icon and the night field agree on
             // day versus night.
             tempBackground.setBackgroundResource(selectIco.getDrawableWithCode(marker.codeWeather1, marker.dateDay1));
             }
         }
			
         return rootView;
     }



    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Nothing page-specific is saved; the views are rebuilt from the store on every
        // onCreateView.
        super.onSaveInstanceState(savedInstanceState);

    }


    @Override
    public void update(Observable observable, Object data) {
        // Only logs; a notification does not refresh the views.
        Log.d("AllInfo update", "update");
    }
}
