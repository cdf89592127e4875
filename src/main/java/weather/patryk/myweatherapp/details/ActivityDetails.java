/*
 * Shows up to three days of forecast for one stored marker as swipeable pages with matching
 * action-bar tabs, and offers deletion of that marker from the options menu. onCreate reads the
 * marker id from the launching intent. It then replaces the placeholder tab titles with dd/MM/yyyy
 * dates built from the marker's three day timestamps. It switches to a night background when the
 * first timestamp's hour falls outside 6–18. Pager and tabs follow each other both ways: a swipe
 * selects the tab at the same index, and a tab tap moves the pager to that index.
 */
package weather.patryk.myweatherapp.details;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import weather.patryk.myweatherapp.DialogActivity;
import weather.patryk.myweatherapp.MarkerData;
import weather.patryk.myweatherapp.MyActivity;
import weather.patryk.myweatherapp.R;
import weather.patryk.myweatherapp.WeatherApp;

public class ActivityDetails extends FragmentActivity implements ActionBar.TabListener {

    /**
     * Page positions double as tab indexes, so the adapter's page order must match the order in
     * which tabs are added.
     */
    private ViewPager viewPager;
    /**
     * Built on the support fragment manager because this is a support FragmentActivity.
     */
    private TabsPagerAdapt mAdapter;
    private ActionBar actionBar;
    /**
     * Id of the marker shown; set in onCreate and reused by the delete option.
     */
    private Long markerId;
    // Tab titles
    private String[] tabs = {"One", "Two", "Three"};

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_details);


        viewPager = (ViewPager) findViewById(R.id.pager);
        actionBar = getActionBar();
        mAdapter = new TabsPagerAdapt(getSupportFragmentManager());

        // The adapter is attached before any tab is added, since adding tabs with this listener
        // can call onTabSelected, which moves viewPager.
        viewPager.setAdapter(mAdapter);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        Intent intent = getIntent();
        // getLongExtra returns 0 when the extra is absent, so 0 means no marker and the
        // placeholder titles stay.
        markerId = intent.getLongExtra(MyActivity.MARKER_ID, 0);
        if (markerId != 0) {
            MarkerData marker = WeatherApp.instance.getMarkerStore().getMarker(markerId);
            // A single formatter serves all three titles: zero-padded day and month, four-digit
            // year.
            DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

            if (marker.dateDay1 != null) {
                // Day timestamps are stored as strings of seconds. Long.decode parses them,
                // reading a leading 0 as octal and 0x as hex. The *1000 turns seconds into the
                // milliseconds Calendar expects, e.g. "1000" becomes 1000000.
                long date = Long.decode(marker.dateDay1) * 1000;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(date);

                tabs[0] = formatter.format(calendar.getTime());
                // HH uses the device's default time zone and gives 00–23.
                SimpleDateFormat sdf = new SimpleDateFormat("HH");
                String formattedTime = sdf.format(date);
                int hour = Integer.valueOf(formattedTime);
                // The night background covers hours 19–23 and 0–5. Hour 18 still counts as day,
                // the same 6..18 window SelectIco and the day pages use.
                if (hour > 18 || hour < 6) {
                    findViewById(R.id.pager).setBackgroundResource(R.drawable.tlo_noc);
                }
            }
            // Days two and three only set their tab titles; the background depends on day one
            // alone.
            if (marker.dateDay2 != null) {
                long date = Long.decode(marker.dateDay2) * 1000;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(date);
                tabs[1] = formatter.format(calendar.getTime());
            }
            if (marker.dateDay3 != null) {
                long date = Long.decode(marker.dateDay3) * 1000;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(date);
                tabs[2] = formatter.format(calendar.getTime());

            }
        }

        // Tabs are created only after the titles are resolved, so each shows its date, or its
        // placeholder when the marker lacks that day. Tab i corresponds to pager page i.
        for (String tab_name : tabs) {
            actionBar.addTab(actionBar.newTab().setText(tab_name)
                    .setTag(tab_name)
                    .setTabListener(this));
        }

        // Swipes are mirrored to the action bar so the highlighted tab follows the visible page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // on changing the page
                // make respected tab selected
                Log.d("", String.valueOf(position));
                actionBar.setSelectedNavigationItem(position);
            }

            // Scroll progress and scroll state are ignored; only finished page changes matter.
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }


    /**
     * Tapping the tab that is already selected does nothing.
     */
    @Override
    public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {

    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Counterpart of onPageSelected: a tab tap moves the pager to the same index.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
            // Zastosuj szablon menu
            getMenuInflater().inflate(R.menu.my, menu);
            // Returning true makes the inflated menu visible.
            return true;

    }

    /**
     * Obsługa wyboru opcji z menu
     *
     * @param item obiekt reprezentujący wybraną opcję
     * @return wartość true - obsłużone w tej metodzie, w przeciwnym wypadku metoda bazowa
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {


            // Opens a yes/no confirmation before deleting the shown marker. The marker is looked
            // up now so the Yes handler can use its dbId.
            case R.id.usun_marker:
                MarkerData marker = WeatherApp.instance.getMarkerStore().getMarker(markerId);
                final DialogActivity cdd = new DialogActivity(this);
                cdd.show();
                Drawable dialogColor = getResources().getDrawable(R.drawable.shape);
                // Drawable alpha runs 0–255, so 1 leaves the dialog background almost fully
                // transparent.
                dialogColor.setAlpha(1);
                cdd.getWindow().setBackgroundDrawable(dialogColor);
                TextView txt = (TextView) cdd.getWindow().findViewById(R.id.txt);
                txt.setText("Czy napewno chcesz usunąć lokalizację?");
                ImageView image = (ImageView) cdd.getWindow().findViewById(R.id.imageDialog);
                image.setImageResource(R.drawable.red);


                // Buttons are found through the dialog, while the text and image are found through
                // its window. Dialog.findViewById searches the same window content.
                Button dialogButton = (Button) cdd.findViewById(R.id.btn_yes);
                Button dialogButtonNo = (Button) cdd.findViewById(R.id.btn_no);

                dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletion goes by the marker's dbId, not by the markerId read from
                            // the intent.
                            WeatherApp.instance.getMarkerStore().removeMarker(marker.dbId);
                            // Only the dialog closes here; MyActivity hears MARKER_REMOVE and
                            // finishes this screen.
                            cdd.dismiss();
                        }
                });
                dialogButtonNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // No only closes the dialog; the marker stays.
                            cdd.dismiss();
                        }
                    });

                // true tells the framework the delete item was handled here.
                return true;
            // Any other item id goes to the base activity's onContextItemSelected, and its result
            // is returned.
            default:
                return super.onContextItemSelected(item);
        }
    }

}
