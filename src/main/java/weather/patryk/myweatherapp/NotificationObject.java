/*
 * Message passed to store observers: a notification name plus its payload.
 */
package weather.patryk.myweatherapp;

public class NotificationObject {
    public String name;
    public Object object;
}
