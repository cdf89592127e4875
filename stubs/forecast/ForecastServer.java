/*
 * Stand-in for the forecast server whose URL WeatherService names, which can't be reached here: a
 * local HTTP server that the JVM's http.proxyHost/http.proxyPort point at, so the app's URL stays
 * as written. It answers /data/2.5/forecast/daily?lat=..&lon=..&cnt=.. with a daily forecast
 * computed from the request: the nearest city of a small table, cnt days from today (noon, UTC),
 * temperatures in Kelvin and other values that depend on the place and the day.
 */
package forecast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ForecastServer {
    /**
     * Any point, however far, is named after the nearest of these seven cities by squared degree
     * distance, so (35.7, 139.7) gets Cairo, where a real server names the place itself.
     */
    private static final String[] CITIES = {"Warszawa", "Krakow", "Gdansk", "Berlin", "Madrid", "Oslo", "Cairo"};
    private static final double[][] PLACES = {{52.23, 21.01}, {50.06, 19.94}, {54.35, 18.65}, {52.52, 13.40},
            {40.42, -3.70}, {59.91, 10.75}, {30.04, 31.24}};
    private static final int[] CODES = {800, 801, 802, 803, 804, 500, 600, 701};
    private static final String[] MAINS = {"Clear", "Clouds", "Clouds", "Clouds", "Clouds", "Rain", "Snow", "Mist"};
    private static final String[] DESCRIPTIONS = {"sky is clear", "few clouds", "scattered clouds", "broken clouds",
            "overcast clouds", "light rain", "light snow", "mist"};
    private static HttpServer server;

    /**
     * Starts the server once on a free port of 127.0.0.1 and points the JVM's HTTP proxy at it.
     */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/data/2.5/forecast/daily", ForecastServer::answer);
            server.start();
        }
        // Set even when the server already runs, so every plain-HTTP request of the JVM comes
        // here, not only the forecast one, and HttpServer answers 404 to any other path.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        byte[] body = forecast(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")),
                Integer.parseInt(query.get("cnt"))).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String forecast(double lat, double lon, int cnt) {
        int city = 0;
        for (int i = 1; i < PLACES.length; i++) {
            if (distance(i, lat, lon) < distance(city, lat, lon)) {
                city = i;
            }
        }
        long noon = System.currentTimeMillis() / 1000 / 86400 * 86400 + 12 * 3600;
        StringBuilder json = new StringBuilder("{\"city\":{\"name\":\"" + CITIES[city] + "\"},\"list\":[");
        for (int day = 0; day < cnt; day++) {
            double kelvin = 300.15 - 0.4 * Math.abs(lat) + (day * 7 + (int) Math.abs(lon)) % 5;
            int weather = (city + day) % CODES.length;
            json.append(day == 0 ? "" : ",").append(String.format(Locale.ROOT,
                    "{\"dt\":%d,\"temp\":{\"day\":%.2f,\"min\":%.2f,\"max\":%.2f,\"night\":%.2f},"
                            + "\"pressure\":%.1f,\"humidity\":%d,"
                            + "\"weather\":[{\"id\":%d,\"main\":\"%s\",\"description\":\"%s\"}],\"speed\":%.1f}",
                    noon + day * 86400L, kelvin, kelvin - 4, kelvin + 3, kelvin - 6,
                    1000 + (Math.abs(lat) * 10 + day * 3) % 30, 40 + (int) (Math.abs(lon) * 3 + day * 11) % 55,
                    CODES[weather], MAINS[weather], DESCRIPTIONS[weather], 1 + (Math.abs(lat + lon) + day) % 9));
        }
        return json.append("]}").toString();
    }

    private static double distance(int city, double lat, double lon) {
        return Math.pow(PLACES[city][0] - lat, 2) + Math.pow(PLACES[city][1] - lon, 2);
    }
}
