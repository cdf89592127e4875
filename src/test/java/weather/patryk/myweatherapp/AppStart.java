/*
 * Prints instead of asserting, so it passes whenever start-up throws nothing; the output is the
 * launched activity's class and title and, if the latest dialog is still open, its text.
 */
package weather.patryk.myweatherapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import forecast.ForecastServer;

/**
 * The app's start (README): Robolectric creates WeatherApp from the manifest, the launcher activity
 * that the package manager names is started, and the screen is printed. The forecast server
 * stand-in answers the app's fetches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Routes Robolectric's Log output to standard output so the app's log lines appear among
        // the printed ones.
        ShadowLog.stream = System.out;
        ForecastServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup drives the activity through create, start and resume, so anything it shows on
        // start, such as a dialog, already exists afterwards.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Ekran: " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Okno: " + AppDriver.textOf(dialog));
        }
    }
}
