/*
 * Removes every file under the shared_prefs folder of the app data directory, reusing CleanUtils'
 * recursive delete and ignoring its result.
 */
package gogo.wps.utils;

import android.content.Context;

import java.io.File;

/**
 * Deletes the stored SharedPreferences files (data/data/<package>/shared_prefs).
 */
public class DataCleanManager {

    public static void cleanSharedPreference(Context context) {
        CleanUtils.deleteFilesInDir(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
    }
}
