/*
 * Maps a numeric weather condition code and a timestamp string to a drawable resource id for the
 * forecast icon. The timestamp, in seconds, is turned into an hour of day. Hours 6 through 18 use
 * the day table and all other hours use the night table. The two tables differ only for codes 800,
 * 801, 802, 803, 904 and 951, where sun drawables become moon drawables. A code found in neither
 * table, or a null timestamp, yields chmurka_slonc_dis.
 */
package weather.patryk.myweatherapp.details;

import android.util.Log;

import java.text.SimpleDateFormat;

import weather.patryk.myweatherapp.R;

/**
 * Holds no state, so callers can create a fresh instance for each lookup.
 */
public class SelectIco {

    /**
     * code is matched by exact value. day must be a string Long.decode accepts; a non-numeric
     * value throws NumberFormatException.
     */
    public int getDrawableWithCode(int code, String day) {

        if (day != null) {
            long date = Long.decode(day) * 1000;
            SimpleDateFormat sdf = new SimpleDateFormat("HH");
            String formattedTime = sdf.format(date);
            Log.d("godzina aktualnej pogody", formattedTime);
            int hour = Integer.valueOf(formattedTime);
            // Example: at hour 18 this branch is taken and code 802 gives chmurka_slonce; at hour
            // 19 the night branch gives chmurka_ksiezyc for the same code.
            if(hour<=18 && hour>=6) {
                // weather condition codes mapped to daytime icons
                if (code == 800 || code == 951 || code == 904) {
                    return R.drawable.slonce;
                } else if (code == 801) {
                    return R.drawable.chmurka_mslonce;
                } else if (code == 802) {
                    // 802 and 803 share one drawable here, and again in the night branch.
                    return R.drawable.chmurka_slonce;
                } else if (code == 803) {
                    return R.drawable.chmurka_slonce;
                } else if (code == 804) {
                    // 804 maps to chmurka_jasna in both branches.
                    return R.drawable.chmurka_jasna;
                } else if (code == 300 || code == 301 || code == 302 || code == 310
                        || code == 311 || code == 312 || code == 313 || code == 314
                        || code == 321 || code == 531 || code == 520 || code == 521
                        || code == 522) {
                    // The first matching test wins; each code appears only once per branch, so the
                    // order of tests does not change the result.
                    return R.drawable.deszcz;
                } else if (code == 511 || code == 903) {
                    return R.drawable.zimno;
                } else if (code == 500 || code == 501 || code == 502 || code == 503
                        || code == 504) {
                    // 500–504 share the burza drawable with the 2xx and 959–961 group below.
                    return R.drawable.burza;
                } else if (code == 600 || code == 601 || code == 602 || code == 622) {
                    return R.drawable.snieg;
                } else if (code == 620 || code == 621) {
                    // 620 and 621 get the same snieg drawable as 600–602 and 622.
                    return R.drawable.snieg;
                } else if (code == 611 || code == 612 || code == 615 || code == 616) {
                    return R.drawable.snieg_deszcz;
                } else if (code == 200 || code == 201 || code == 202 || code == 210
                        || code == 211 || code == 212 || code == 221 || code == 230
                        || code == 231 || code == 232 || code == 959 || code == 960
                        || code == 961) {
                    return R.drawable.burza;
                } else if (code == 701 || code == 711 || code == 721 || code == 741) {
                    return R.drawable.mgla;
                } else if (code == 781 || code == 900 || code == 901 || code == 902
                        || code == 905 || code == 958 || code == 957 || code == 956 || code == 962) {
                    return R.drawable.tornado;
                } else if (code == 906) {
                    // 906 is the last day test; any other code drops out of the chain to the
                    // fallback at the end.
                    return R.drawable.grad;
                }
            }else{
                // Night table: same tests in the same order as the day table, with moon drawables
                // for 800–803, 904 and 951.
                if (code == 800 || code == 951 || code == 904) {
                    return R.drawable.ksiezyc;
                } else if (code == 801) {
                    return R.drawable.ksiezyc_mchmurki;
                } else if (code == 802) {
                    return R.drawable.chmurka_ksiezyc;
                } else if (code == 803) {
                    return R.drawable.chmurka_ksiezyc;
                } else if (code == 804) {
                    // From here down, each code returns the same drawable as in the day branch.
                    return R.drawable.chmurka_jasna;
                } else if (code == 300 || code == 301 || code == 302 || code == 310
                        || code == 311 || code == 312 || code == 313 || code == 314
                        || code == 321 || code == 531 || code == 520 || code == 521
                        || code == 522) {
                    return R.drawable.deszcz;
                } else if (code == 511 || code == 903) {
                    return R.drawable.zimno;
                } else if (code == 500 || code == 501 || code == 502 || code == 503
                        || code == 504) {
                    return R.drawable.burza;
                } else if (code == 600 || code == 601 || code == 602 || code == 622) {
                    return R.drawable.snieg;
                } else if (code == 620 || code == 621) {
                    return R.drawable.snieg;
                } else if (code == 611 || code == 612 || code == 615 || code == 616) {
                    return R.drawable.snieg_deszcz;
                } else if (code == 200 || code == 201 || code == 202 || code == 210
                        || code == 211 || code == 212 || code == 221 || code == 230
                        || code == 231 || code == 232 || code == 959 || code == 960
                        || code == 961) {
                    return R.drawable.burza;
                } else if (code == 701 || code == 711 || code == 721 || code == 741) {
                    return R.drawable.mgla;
                } else if (code == 781 || code == 900 || code == 901 || code == 902
                        || code == 905 || code == 958 || code == 957 || code == 956 || code == 962) {
                    return R.drawable.tornado;
                } else if (code == 906) {
                    return R.drawable.grad;
        }

            }
        }
        // Reached for a null day or for a code in neither table, e.g. code 999 at any hour.
        return R.drawable.chmurka_slonc_dis;
    }
}
