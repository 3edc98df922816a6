package gogo.wps.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting and spans.
 */
public class TimeUtils {

    public static String millis2String(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * |t0 - t1| expressed in unit (both arguments in milliseconds).
     */
    public static long getTimeSpan(long t0, long t1, ConstUtils.TimeUnit unit) {
        return Math.abs(t0 - t1) / unit.millis;
    }
}
