/*
 * Empties the app cache directory by deleting its contents recursively, leaving the directory
 * itself in place.
 */
package gogo.wps.utils;

import java.io.File;

/**
 * Clears the app's internal cache directory.
 */
public class CleanUtils {

    public static boolean cleanInternalCache() {
        return deleteFilesInDir(Utils.context.getCacheDir());
    }

    static boolean deleteFilesInDir(File dir) {
        if (dir == null || !dir.isDirectory()) return true;
        File[] files = dir.listFiles();
        if (files == null) return true;
        boolean ok = true;
        for (File f : files) {
            // A subdirectory is emptied first, because File.delete fails on a non-empty directory;
            // one failure makes the result false, but the loop goes on.
            if (f.isDirectory()) ok &= deleteFilesInDir(f);
            ok &= f.delete();
        }
        return ok;
    }
}
