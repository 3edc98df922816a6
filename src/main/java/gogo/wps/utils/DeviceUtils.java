/*
 * Reads the device's Android ID from secure settings and the model name from Build, trimmed and
 * never null.
 */
package gogo.wps.utils;

import android.os.Build;
import android.provider.Settings;

/**
 * Device facts (read through Utils.context).
 */
public class DeviceUtils {

    public static String getAndroidID() {
        return Settings.Secure.getString(Utils.context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getModel() {
        String model = Build.MODEL;
        return model == null ? "" : model.trim();
    }
}
