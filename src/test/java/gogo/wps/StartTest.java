/*
 * Robolectric tests for the app's start: the launcher's splash with its five-second countdown,
 * skip and ad taps, the first-launch guide, and MainActivity's tabs and the screens each tab
 * opens. Each test builds screens through Robolectric controllers and moves time forward with
 * later(), or waits on a condition with waitFor, while the backend answers come from the server
 * inherited from ShopTest, whose seed data some tests change and put back. Navigation is checked
 * by popping the next started intent from the shadow activity, so each check consumes one intent
 * and the order of checks must match the order of taps. queueTo swaps the app's static request
 * queue so a test can reach a different backend.
 */
package gogo.wps;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;

import gogo.wps.activity.BankXuanzeActivity;
import gogo.wps.activity.ClassifyActivity;
import gogo.wps.activity.DiscountActivity;
import gogo.wps.activity.ExtractcashActivity;
import gogo.wps.activity.GogomealticketActivity;
import gogo.wps.activity.GogomealtwoActivity;
import gogo.wps.activity.GrouppurchaseActivity;
import gogo.wps.activity.GuidanceActivity;
import gogo.wps.activity.HelpAppActivity;
import gogo.wps.activity.LoginActivity;
import gogo.wps.activity.MainActivity;
import gogo.wps.activity.MemberCarActivity;
import gogo.wps.activity.MessageActicity;
import gogo.wps.activity.MipcaActivityCapture;
import gogo.wps.activity.MyYuEActivity;
import gogo.wps.activity.MyorderActivity;
import gogo.wps.activity.OpenActivity;
import gogo.wps.activity.OpinionActivity;
import gogo.wps.activity.SettingActivity;
import gogo.wps.activity.SettingpasswordActivity;
import gogo.wps.activity.ShareweixinActivity;
import gogo.wps.activity.ShopafhalenActivity;
import gogo.wps.activity.ThreeTypeTGactivity;
import gogo.wps.activity.TuangouSousuoActivity;
import gogo.wps.application.Dapplacation;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.utils.Utils;
import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Splash, first-launch guide, the four tabs. */
public class StartTest extends ShopTest {

    /**
     * Returns the launcher activity after create, start and resume; the tests below treat it as
     * the splash screen and find the splash views on it.
     */
    private static Activity splash() {
        return launch().get();
    }

    private static ActivityController<? extends Activity> launch() {
        // Granting both permissions before the launch means the screen does not stop to request
        // them; the activity class is whichever one the manifest's launcher intent names.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA); // as after the user has once allowed them
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("gogo.wps");
        try {
            // Class.forName with asSubclass turns the intent's component name into the Activity
            // class Robolectric needs; setup() then runs the lifecycle through resume.
            return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup();
        } catch (ClassNotFoundException e) {
            // A missing launcher class is rethrown unchecked so the helper can be used in
            // expressions without a throws clause.
            throw new RuntimeException(e);
        }
    }

    /** Points the app's request queue at another backend. */
    private static void queueTo(String host) throws Exception {
        RequestQueue other = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack(
                url -> url.replace(ConstantUtill.HOST, host))));
        // start() launches the queue's dispatcher threads; a queue that was never started would
        // leave every request waiting.
        other.start();
        // Utils keeps its queue in a private static field, so reflection replaces it for every
        // caller in the app; set(null, …) works only because the field is static.
        Field queue = Utils.class.getDeclaredField("queue");
        queue.setAccessible(true);
        queue.set(null, other);
    }

    private static Intent started(Activity a, Class<?> cls) {
        // Each call consumes one started intent, so consecutive calls check consecutive starts; if
        // nothing was started, next is null and the test fails with a NullPointerException instead
        // of an assertion message.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void later(long ms) {
        // Advances the main looper's clock by ms and runs every task due in that span, which
        // fast-forwards the splash countdown without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static <T> T view(Activity a, int id) {
        // Unchecked cast to whatever type the caller assigns to; a wrong type only shows up as a
        // ClassCastException at the call site.
        return (T) a.findViewById(id);
    }

    /** MainActivity showing the tab of that radio button. */
    private static MainActivity tab(int button) {
        // A fresh MainActivity on each call; the radio button click selects the tab, and 100 ms of
        // looper time lets posted work run before the caller inspects views.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        later(100);
        return main;
    }

    @Test
    public void splashShowsTheAdAndGoesOnAfterFiveSeconds() {
        Activity a = splash();
        ImageView ad = a.findViewById(R.id.iv_splash);
        // The ad image only gains a click listener once the splash has handled the ad answer, so
        // this waits for that before any timing starts.
        waitFor(() -> shadowOf(ad).getOnClickListener() != null);
        // The countdown may already have ticked once during the wait, so the label may show either
        // 5 or 4.
        assertTrue(((TextView) a.findViewById(R.id.tv_splash_tiaoguo)).getText().toString().matches("跳过\\([45]\\)"));
        later(4000);
        // After 4 s nothing has started yet; one more second reaches 5 s and the first launch goes
        // to the guide.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        later(1000);
        started(a, GuidanceActivity.class);
        // The splash clears FIRST, defaulting to true when absent, so the next launch skips the
        // guide.
        assertFalse(prefs().getBoolean("FIRST", true));

        Activity b = splash(); // a later launch
        waitFor(() -> shadowOf((ImageView) b.findViewById(R.id.iv_splash)).getOnClickListener() != null);
        // With FIRST now false the same five seconds lead straight to MainActivity.
        later(5000);
        started(b, MainActivity.class);
    }

    @Test
    public void splashSkipAndAdTapsOpenTheirScreens() {
        Activity a = splash();
        waitFor(() -> shadowOf((ImageView) a.findViewById(R.id.iv_splash)).getOnClickListener() != null);
        // Skip starts MainActivity at once; the 5 s advance that follows shows the countdown is
        // stopped and starts no second screen.
        a.findViewById(R.id.tv_splash_tiaoguo).performClick();
        started(a, MainActivity.class);
        later(5000);
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        Activity b = splash();
        ImageView ad = b.findViewById(R.id.iv_splash);
        waitFor(() -> shadowOf(ad).getOnClickListener() != null);
        // With the seed ad's type unchanged, the tap opens group purchase and passes store_id,
        // goods_id and frist as string extras.
        ad.performClick();
        Intent group = started(b, GrouppurchaseActivity.class);
        assertEquals("9", group.getStringExtra("store_id"));
        assertEquals("201", group.getStringExtra("goods_id"));
        assertEquals("1", group.getStringExtra("frist"));

        // The first seed ad is edited in place inside server.state, so the block below reads a
        // changed answer from the same server.
        ShopState.Ad seed = server.state.seed.ads.get(0);
        synchronized (server.state) {
            // With type 3 the ad tap leads to MainActivity instead and saves cars=1, which a new
            // MainActivity turns into pager item 1.
            seed.type = "3";
        }
        try {
            Activity c = splash();
            waitFor(() -> shadowOf((ImageView) c.findViewById(R.id.iv_splash)).getOnClickListener() != null);
            c.findViewById(R.id.iv_splash).performClick();
            started(c, MainActivity.class);
            assertEquals("1", prefs().getString("cars", ""));
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(1, ((gogo.wps.widget.ViewPager) view(main, R.id.cvp_MainActivity)).getCurrentItem());
        } finally {
            synchronized (server.state) {
                // Putting type 2 back in finally keeps the seed the same for other tests even when
                // an assertion above fails.
                seed.type = "2";
            }
        }
    }

    @Test
    public void splashWithTheStandInDownToastsAndStillGoesOn() throws Exception {
        int dead;
        // Binding port 0 gets a free port from the system and closing the socket at once frees it,
        // so requests sent there find nothing listening and fail to connect.
        try (ServerSocket s = new ServerSocket(0)) {
            dead = s.getLocalPort();
        }
        queueTo("http://127.0.0.1:" + dead + "/");
        // Marks the first launch as done so the end of the countdown should lead to MainActivity,
        // not the guide.
        prefs().edit().putBoolean("FIRST", false).commit();
        Activity a = splash();
        // The failed request only shows a network-error toast; the countdown still runs and starts
        // MainActivity after 5 s.
        waitFor(() -> "网络连接失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        later(5000);
        started(a, MainActivity.class);
    }

    @Test
    public void splashWithAnAnswerThatFailsItsCheckStillGoesOn() throws Exception {
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every path with status 200 and the same fixed JSON body; the content length
        // comes from the byte count and close() ends the exchange.
        other.createContext("/", ex -> {
            byte[] body = "{\"data\":\"00000000000000000000000000000000{}\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        other.start();
        try {
            queueTo("http://127.0.0.1:" + other.getAddress().getPort() + "/");
            prefs().edit().putBoolean("FIRST", false).commit();
            Activity a = splash();
            // Waits for the countdown label rather than for the ad's click listener that the other
            // splash tests wait on.
            waitFor(() -> ((TextView) a.findViewById(R.id.tv_splash_tiaoguo)).getText().toString().startsWith("跳过("));
            later(5000);
            started(a, MainActivity.class);
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges, and runs even when
            // an assertion fails.
            other.stop(0);
        }
    }

    @Test
    public void splashLeftWithBackDuringTheCountdownOpensNothing() {
        ActivityController<? extends Activity> c = launch();
        Activity a = c.get();
        waitFor(() -> shadowOf((ImageView) a.findViewById(R.id.iv_splash)).getOnClickListener() != null);
        // Back plus destroying the controller in the middle of the countdown must cancel it: 5 s
        // more of looper time then starts nothing.
        a.onBackPressed();
        c.pause().stop().destroy();
        later(5000);
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void guideOpensMain() {
        GuidanceActivity g = Robolectric.buildActivity(GuidanceActivity.class).setup().get();
        // The guide's pager has three pages; its button opens MainActivity and finishes the guide,
        // so back cannot return to it.
        assertEquals(3, ((android.support.v4.view.ViewPager) view(g, R.id.vp_guidance)).getAdapter().getCount());
        g.findViewById(R.id.btn_guidance).performClick();
        started(g, MainActivity.class);
        assertTrue(g.isFinishing());
    }

    @Test
    public void mainTabsSwitchPagesAndBackTwiceExits() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        gogo.wps.widget.ViewPager pager = view(main, R.id.cvp_MainActivity);
        RadioGroup group = view(main, R.id.rg_homegroup_MainActivity);
        // Buttons and expected pager items pair by index: second tab is item 1, fourth item 2,
        // fifth item 3 and first item 0.
        int[] buttons = {R.id.rb_second_MainActivity, R.id.rb_fourth_MainActivity, R.id.rb_fifth_MainActivity, R.id.rb_frist_MainActivity};
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(pages[i], pager.getCurrentItem());
        }
        // A cars value of 3 read on resume selects item 3 and its radio button, then is
        // overwritten with 100, so it acts only once.
        prefs().edit().putString("cars", "3").commit();
        c.pause().resume();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(((RadioButton) group.getChildAt(3)).isChecked());
        assertEquals("100", prefs().getString("cars", ""));

        // A car extra of 1 opens on item 1; after the user picks item 0, pause and resume keep 0,
        // so the extra is not applied again.
        ActivityController<MainActivity> cart = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("car", "1")).setup();
        gogo.wps.widget.ViewPager cartPager = view(cart.get(), R.id.cvp_MainActivity);
        assertEquals(1, cartPager.getCurrentItem());
        cart.get().findViewById(R.id.rb_frist_MainActivity).performClick();
        cart.pause().resume(); // the user leaves and comes back
        assertEquals(0, cartPager.getCurrentItem());
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // Destroying an activity must remove it from the application's static activities list.
        assertFalse(Dapplacation.activities.contains(closed.get())); // a closed screen is not kept

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // The first back is consumed and only shows a toast asking for a second press.
        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        SecurityManager before = System.getSecurityManager();
        // The temporary security manager allows every permission but turns System.exit into a
        // SecurityException carrying the status, so the second back's exit can be asserted without
        // ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
            // Reached only if the second back did not call System.exit.
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restores the earlier manager even on failure, so later tests run without the exit
            // trap.
            System.setSecurityManager(before);
        }
    }

    @Test
    public void homeLocatesShowsItsStoreAndGoodsAndOpensItsScreens() {
        prefs().edit().putString("store_id", "1").putString("store_name", "GOGO天府广场店").commit(); // checked in at 1 after choosing 2
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both location permissions were granted just above so the home tab starts locating once
        // it opens.
        MainActivity main = tab(R.id.rb_frist_MainActivity);
        GridView offers = view(main, R.id.gv_activity);
        // Two offers in the activity grid mark the arrival of the home answer that the assertions
        // below read.
        waitFor(() -> offers.getAdapter().getCount() == 2);
        // The name shown is the one from the backend answer, not the store_name saved in
        // preferences.
        assertEquals("GOGO春熙路店", ((TextView) view(main, R.id.tv_store_name)).getText().toString());
        // The banner adapter reports 3 * 1000 * 1000 pages rather than the number of banners.
        assertEquals(3 * 1000 * 1000, ((android.support.v4.view.ViewPager) view(main, R.id.vp_banner)).getAdapter().getCount());
        ListView goods = view(main, R.id.lv_goods);
        // Builds the first goods row through the adapter with no recycled view, then counts the
        // items of its two grids.
        android.view.View row = goods.getAdapter().getView(0, null, goods);
        assertEquals(4, ((GridView) row.findViewById(R.id.gridview)).getAdapter().getCount());
        assertEquals(1, ((GridView) row.findViewById(R.id.gridview4)).getAdapter().getCount());

        // the AMap client takes its GPS fixes from Android's location manager (and gives them in GCJ-02)
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // Each attempt sends a fresh GPS fix with the current wall and elapsed times, then runs
        // 2.5 s of looper time, until the tab has saved a latitude.
        waitFor(() -> {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(30.6571);
            l.setLongitude(104.0806);
            l.setAccuracy(5);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(l);
            later(2500);
            return !prefs().getString("LocationLatitude", "").isEmpty();
        });
        // Both saved coordinates must lie within 0.01 degrees of the fix.
        assertEquals(30.6571, Double.parseDouble(prefs().getString("LocationLatitude", "")), 0.01);
        assertEquals(104.0806, Double.parseDouble(prefs().getString("LocationLongitude", "")), 0.01);

        main.findViewById(R.id.tv_store_name).performClick();
        // The store tap passes the saved store_id 1, while the scanner below gets select_store 2
        // and mark 0.
        assertEquals("1", started(main, ShopafhalenActivity.class).getStringExtra("store_id"));
        main.findViewById(R.id.tv_scan).performClick();
        Intent scan = started(main, MipcaActivityCapture.class);
        assertEquals("2", scan.getStringExtra("select_store"));
        assertEquals("0", scan.getStringExtra("mark"));
        main.findViewById(R.id.tv_classify).performClick();
        assertEquals("1", started(main, ClassifyActivity.class).getStringExtra("store_id"));
        main.findViewById(R.id.tv_open).performClick();
        started(main, OpenActivity.class);
        TextView ticket = view(main, R.id.tv_meal_ticket);
        // The meal-ticket label is passed on unchanged as the name extra, together with column_id
        // 3.
        assertEquals("早餐饭票", ticket.getText().toString());
        ticket.performClick();
        Intent meal = started(main, GogomealticketActivity.class);
        assertEquals("3", meal.getStringExtra("column_id"));
        assertEquals("早餐饭票", meal.getStringExtra("name"));
        main.findViewById(R.id.tv_meal_two).performClick();
        assertEquals("4", started(main, GogomealtwoActivity.class).getStringExtra("column_id"));

        prefs().edit().putString("store_id", "").commit(); // as the splash leaves it after a restart
        MainActivity restarted = tab(R.id.rb_frist_MainActivity);
        waitFor(() -> ((GridView) view(restarted, R.id.gv_activity)).getAdapter().getCount() == 2);
        // With store_id empty the home tab shows the choose-store prompt instead of a store name.
        assertEquals("请选择门店", ((TextView) view(restarted, R.id.tv_store_name)).getText().toString());
    }

    @Test
    public void groupTabKeepsItsStoreListsColumnsAndOpensCategoriesAndSearch() {
        MainActivity main = tab(R.id.rb_fourth_MainActivity);
        ExpandableListView columns = view(main, R.id.elv_tuangou);
        // The column adapter is set only after the group answer arrives; by then store 9 is saved
        // as tgDianPuID and the second group is expanded.
        waitFor(() -> columns.getExpandableListAdapter() != null);
        assertEquals("9", prefs().getString("tgDianPuID", ""));
        assertEquals(2, columns.getExpandableListAdapter().getGroupCount());
        assertTrue(columns.isGroupExpanded(1));
        main.findViewById(R.id.tuangou_fenlei).performClick();
        started(main, ThreeTypeTGactivity.class);
        main.findViewById(R.id.tuangou_sousuo).performClick();
        started(main, TuangouSousuoActivity.class);
    }

    @Test
    public void personalCentreShowsThePhoneOrLogsInAndOpensItsScreens() {
        MainActivity out = tab(R.id.rb_fifth_MainActivity);
        // Logged out, the phone field shows the login label and an order tap goes to login with
        // ismark 3.
        assertEquals("登录/注册", ((TextView) view(out, R.id.tv_phone)).getText().toString());
        out.findViewById(R.id.tv_order_all).performClick();
        assertEquals("3", started(out, LoginActivity.class).getStringExtra("ismark"));

        ShopState.User u = loggedIn();
        // A new MainActivity after loggedIn() shows that user's phone instead of the login label.
        MainActivity main = tab(R.id.rb_fifth_MainActivity);
        assertEquals(u.phone, ((TextView) view(main, R.id.tv_phone)).getText().toString());
        // The four order shortcuts open the order list with number 0 to 3, in array order.
        int[] orders = {R.id.tv_order_all, R.id.tv_order_pay, R.id.tv_order_take, R.id.tv_order_done};
        for (int i = 0; i < orders.length; i++) {
            main.findViewById(orders[i]).performClick();
            assertEquals(i, started(main, MyorderActivity.class).getIntExtra("number", -1));
        }
        // ids and screens pair by index; each tap must start exactly the class at the same index.
        int[] ids = {R.id.tv_yue, R.id.tv_extractcash, R.id.tv_bank, R.id.tv_discount, R.id.tv_member_car, R.id.tv_message,
                R.id.tv_opinion, R.id.tv_help, R.id.tv_share, R.id.tv_setting};
        Class<?>[] screens = {MyYuEActivity.class, ExtractcashActivity.class, BankXuanzeActivity.class, DiscountActivity.class,
                MemberCarActivity.class, MessageActicity.class, OpinionActivity.class, HelpAppActivity.class,
                ShareweixinActivity.class, SettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            started(main, screens[i]);
        }
        main.findViewById(R.id.tv_pay_password).performClick();
        // The pay-password screen receives the user's phone as its name extra.
        assertEquals(u.phone, started(main, SettingpasswordActivity.class).getStringExtra("name"));
    }
}
