/*
 * The ViewPager asks getCount how many pages exist and calls getItem to build a new fragment for a
 * position.
 */
package weather.patryk.myweatherapp.details;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Gives the pages of the three days in tab order.
 */
public class TabsPagerAdapt extends FragmentPagerAdapter {

    public TabsPagerAdapt(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        switch (index) {
            case 0:
                return new OneDay();
            case 1:
                return new TwoDay();
            case 2:
                return new ThreeDay();
        }
        // Any index outside 0 to 2 returns null; getCount keeps the pager from asking for one.
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
