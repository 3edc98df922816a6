package gogo.wps.utils;

/**
 * Time units, each with its length in milliseconds.
 */
public class ConstUtils {

    public enum TimeUnit {
        MSEC(1);

        final long millis;

        TimeUnit(long millis) {
            this.millis = millis;
        }
    }
}
