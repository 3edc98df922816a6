/*
 * Shows short and long toasts on the application context. The plain methods call Toast directly
 * and so belong on the main thread; the Safe forms post the toast to a main-looper Handler, so
 * they can be called from any thread.
 */
package gogo.wps.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts on the application context (Utils.context); the Safe forms may be called from any thread.
 */
public class ToastUtils {

    /**
     * Bound to the main looper when the class loads, so every posted toast runs on the UI thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void showShortToast(CharSequence text) {
        Toast.makeText(Utils.context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(CharSequence text) {
        Toast.makeText(Utils.context, text, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(int resId) {
        Toast.makeText(Utils.context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showShortToastSafe(final int resId) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.context, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showLongToastSafe(final CharSequence text) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                showLongToast(text);
            }
        });
    }
}
