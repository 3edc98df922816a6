/*
 * Process-wide singleton holding a weak reference to one activity, so the stored activity can
 * still be garbage collected after it is destroyed.
 */
package gogo.wps.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the last resumed activity (weakly).
 */
public class MyActivityManager {

    private static final MyActivityManager instance = new MyActivityManager();
    private WeakReference<Activity> mCurrentActivity;

    public static MyActivityManager getInstance() {
        return instance;
    }

    public void setCurrentActivity(Activity activity) {
        // Each call replaces the previous reference.
        mCurrentActivity = new WeakReference<>(activity);
    }
}
