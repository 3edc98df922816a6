package gogo.wps;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import gogo.wps.activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, against the backend at -Dgogo.host (a running stand-in): the manifest's
 * launcher, then each screen the app starts, until MainActivity; prints the texts each screen shows.
 * Run: mvn test -Dtest=StartExample -Dgogo.host=http://127.0.0.1:8080/
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Intent next = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("gogo.wps");
        while (true) {
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            run(2000); // the backend answers
            print(screen);
            if (screen instanceof MainActivity) {
                return;
            }
            run(5000); // the splash's countdown
            next = shadowOf(screen).getNextStartedActivity();
            if (next == null) { // the first-launch guide waits for 立即体验
                screen.findViewById(R.id.btn_guidance).performClick();
                next = shadowOf(screen).getNextStartedActivity();
            }
            while (shadowOf(screen).getNextStartedActivity() != null) { // earlier ones: permission requests
            }
        }
    }

    /** Lets the app work for that long: its main looper and the backend's answers. */
    private static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void print(Activity a) {
        StringBuilder sb = new StringBuilder();
        texts(a.getWindow().getDecorView(), sb);
        System.out.println(a.getClass().getSimpleName() + ":" + sb);
    }

    private static void texts(View v, StringBuilder sb) {
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        if (!v.isShown() || xy[0] >= v.getRootView().getWidth()) { // not the pager's other pages
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" [").append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
