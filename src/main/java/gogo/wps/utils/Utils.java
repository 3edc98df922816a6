/*
 * Holds the application context set by init and one lazily built Volley request queue, plus small
 * helpers: two-decimal formatting, hiding the keyboard, reading the Android ID, the phone check by
 * regex and vendor-specific dark status-bar icons set through reflection.
 */
package gogo.wps.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * App-wide helpers: the application context, the shared Volley queue, small formatting and
 * status-bar helpers.
 */
public class Utils {

    public static Context context;
    private static RequestQueue queue;

    public static void init(Context ctx) {
        // The application context is stored rather than the given one, so a passed Activity is not
        // held for the life of the process.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        synchronized (Utils.class) {
            // a new application gets a new queue
            if (queue != null) queue.stop();
            // Dropping the queue here makes the next getQueue call build a fresh one.
            queue = null;
        }
    }

    /**
     * Synchronized on Utils.class like init's block, so the queue is created only once; if ctx is
     * null, init must have run first.
     */
    public static synchronized RequestQueue getQueue(Context ctx) {
        if (queue == null) {
            Context c = ctx != null ? ctx : context;
            queue = Volley.newRequestQueue(c.getApplicationContext() != null ? c.getApplicationContext() : c);
        }
        return queue;
    }

    public static String get_two_float(double d) {
        // Locale.US keeps a dot as the decimal separator; 3.14159 gives "3.14" and 2 gives "2.00".
        return String.format(Locale.US, "%.2f", d);
    }

    public static boolean isTopActivity(Context ctx) {
        // True for any activity that is not finishing; it does not check whether the activity is
        // in front.
        return ctx instanceof Activity && !((Activity) ctx).isFinishing();
    }

    public static void closekeyborde(Activity activity) {
        View v = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens when no view has focus, since the window token comes from the focused
        // view.
        if (v != null && imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static String getAndroidId(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isMobileNO(String mobiles) {
        return RegexUtils.isMobileExact(mobiles);
    }

    /**
     * Dark status-bar icons on Flyme (Meizu); false on other systems.
     */
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        if (window == null) return false;
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Both fields exist only on that system's framework; elsewhere getDeclaredField throws
            // and the method returns false.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Sets or clears only the dark-icon bit, leaving the other bits in meizuFlags as they
            // were.
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Dark status-bar icons on MIUI (Xiaomi); false on other systems.
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        if (window == null) return false;
        try {
            Class<?> lp = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = lp.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(lp);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask: with the flag as mask, a value of 0 clears
            // it and the flag itself as value sets it.
            setExtraFlags.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
