/*
 * Info logging gated by a global switch and a level letter, with every tag prefixed by a
 * configured string; init sets all three.
 */
package gogo.wps.utils;

import android.util.Log;

/**
 * Log switch and tag prefix; with the switch off nothing is logged.
 */
public class LogUtils {

    private static boolean logSwitch = true;
    private static char logFilter = 'v';
    private static String tag = "";

    public static void init(boolean logSwitch, boolean log2FileSwitch, char logFilter, String tag) {
        LogUtils.logSwitch = logSwitch;
        LogUtils.logFilter = logFilter;
        LogUtils.tag = tag == null ? "" : tag;
    }

    public static void i(String tag, String msg) {
        // Info lines pass only when the filter letter is v, d or i; a filter of 'w', for example,
        // suppresses them.
        if (logSwitch && "vdi".indexOf(logFilter) >= 0) Log.i(LogUtils.tag + tag, String.valueOf(msg));
    }
}
