/*
 * Checks that the app starts as Dapplacation and that its launcher entry opens SplashActivity with
 * the skip view showing.
 */
package gogo.wps;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import gogo.wps.application.Dapplacation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Extends ShopTest so that the app's one backend address is the stand-in's, whichever test runs first. */
public class LaunchTest extends ShopTest {

    @Test
    public void launcherStartsAndShowsSkip() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Dapplacation);
        // The launch intent is resolved from the package's manifest, so the test follows whatever
        // activity is declared as the launcher instead of naming it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("gogo.wps");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() runs create, start and resume and makes the window visible, which isShown()
        // below needs.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals("gogo.wps.activity.SplashActivity", splash.getClass().getName());
        TextView skip = splash.findViewById(R.id.tv_splash_tiaoguo);
        assertTrue(skip.isShown());
    }
}
