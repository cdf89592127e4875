/*
 * Carries one marker's position and three days of forecast between the database, via MarkerStore,
 * and code that passes it through Java serialization. Fields map onto the table columns: suffix 1
 * or none is the first day, and 2 and 3 are the following days. dbId is the row key that addMarker
 * fills in and that updateMarker and getMarker use.
 */
package weather.patryk.myweatherapp;

import java.io.Serializable;

import weather.patryk.myweatherapp.json.WeatherMessage;

public class MarkerData implements Serializable {

    public double lat;
    public double lon;
    public String temp1;
    public String city;
    public String tempMax1;
    public String tempMin1;
    public String dateDay1;
    public double pressure1;
    public int humidity1;
    public int codeWeather1;
    public String description1;
    public String mainWeather1;
    public String tempNight;

    public String temp2;
    public String tempMax2;
    public String tempMin2;
    public String dateDay2;
    public double pressure2;
    public int humidity2;
    public int codeWeather2;
    public String description2;
    public String mainWeather2;
    public String tempNight2;

    public String temp3;
    public String tempMax3;
    public String tempMin3;
    public String dateDay3;
    public double pressure3;
    public int humidity3;
    public int codeWeather3;
    public String description3;
    public String mainWeather3;
    public String tempNight3;

    public double speed;
    public double speed2;
    public double speed3;
    public String id;
    public long dbId;

    /**
     * Not written to the table, so getMarker leaves it null. Serializing a marker with this field
     * set requires WeatherMessage to be Serializable.
     */
    public WeatherMessage weather;


    private static final long serialVersionUID = 1;



}
