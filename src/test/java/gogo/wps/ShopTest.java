package gogo.wps;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;
import shopserver.ShopState;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests that run the app against the backend stand-in, started once in-process. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {

    protected static final ShopServer server = start();
    private static int phones = 0;

    private static ShopServer start() {
        try {
            ShopServer s = new ShopServer(0, new File("stubs/shop-data.json"));
            System.setProperty("gogo.host", "http://127.0.0.1:" + s.port() + "/");
            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until the condition holds (the app's calls answer on it), at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
    }

    /** A new user of the stand-in, logged in on the app as its login screens leave it (pref `token`). */
    protected static ShopState.User loggedIn() {
        ShopState.User u;
        synchronized (server.state) {
            u = server.state.newUser(String.format("139%08d", ++phones), "123456");
            prefs().edit().putString("token", server.state.login(u)).putString("name", u.phone)
                    .putBoolean("isLogin", true).commit();
        }
        return u;
    }
}
