/*
 * Installs one process-wide handler that logs each uncaught exception and then passes it to the
 * handler that was the default before init, so the usual crash behaviour still follows.
 */
package gogo.wps.utils;

import android.util.Log;

/**
 * Logs an uncaught exception, then hands it to the previous handler.
 */
public class CrashUtils implements Thread.UncaughtExceptionHandler {

    private static CrashUtils instance;
    private Thread.UncaughtExceptionHandler mDefault;
    private boolean mInited;

    public static synchronized CrashUtils getInstance() {
        if (instance == null) instance = new CrashUtils();
        return instance;
    }

    public boolean init() {
        // Repeat calls do nothing, so the saved previous handler is never replaced by this object
        // itself, which would make it call itself.
        if (mInited) return true;
        mDefault = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        mInited = true;
        return true;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("CrashUtils", "crash in " + t.getName(), e);
        if (mDefault != null) mDefault.uncaughtException(t, e);
    }
}
