/*
 * Observable whose setChanged is made public so other classes can mark it changed before
 * notifying.
 */
package weather.patryk.myweatherapp;

import java.util.Observable;

public class NotificationObservable extends Observable {

    @Override
    public void setChanged() {
        super.setChanged();
    }
}
