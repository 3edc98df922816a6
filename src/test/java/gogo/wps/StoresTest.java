/*
 * Robolectric tests for store choice and location: the nearby store list, the manual store map,
 * the unmanned-store entrance, the nearby-stores map and the member card. Positions reach the
 * screens either as saved LocationLatitude/LocationLongitude preferences or as GPS fixes that
 * locate feeds through Robolectric's location manager. Expected stores are computed from the
 * server's seed with around, which filters by type and a 20 km radius and sorts nearest first, and
 * the rows shown are compared with that list. Started screens are checked by popping the next
 * started intent, so each check consumes one intent.
 */
package gogo.wps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import gogo.wps.activity.ClassifyActivity;
import gogo.wps.activity.HowPlayActivity;
import gogo.wps.activity.LoginActivity;
import gogo.wps.activity.MainActivity;
import gogo.wps.activity.MemberCarActivity;
import gogo.wps.activity.MipcaActivityCapture;
import gogo.wps.activity.OpenActivity;
import gogo.wps.activity.ShopafhalenActivity;
import gogo.wps.activity.StoreMapActivity;
import gogo.wps.activity.TwoStoreMapssActivity;
import gogo.wps.bean.newbean.DataCustomervipCard;
import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stores and location. */
public class StoresTest extends ShopTest {

    /** Near GOGO天府广场店 (store 2), as the home tab keeps the position. */
    private static final String LAT = "30.6570", LNG = "104.0660";

    /** The seed stores (of a type, or all) around a point, nearest first, as the stand-in serves them. */
    private static List<ShopState.Store> around(double lat, double lng, String type) {
        List<ShopState.Store> list = new ArrayList<>();
        for (ShopState.Store s : server.state.seed.stores) {
            // A null type keeps every store; stores more than 20 km away by ShopState.km are
            // dropped.
            if ((type == null || type.equals(s.store_type)) && ShopState.km(lat, lng, s.latitude, s.longitude) <= 20) {
                list.add(s);
            }
        }
        // Sorting recomputes the distance per comparison; List.sort is stable, so stores at equal
        // distance keep seed order.
        list.sort(Comparator.comparingDouble(s -> ShopState.km(lat, lng, s.latitude, s.longitude)));
        return list;
    }

    /** Feeds GPS fixes through Robolectric's location manager (which AMap's client listens to) until cond holds. */
    private static void locate(double lat, double lng, java.util.function.BooleanSupplier cond) {
        // The application's location manager is the one the screens' location clients read, so
        // fixes sent here reach them.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Up to 50 rounds, each advancing the looper by 1.1 s and then sending one fix; the loop
        // ends as soon as cond holds.
        for (int i = 0; i < 50 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            // Every fix carries the current wall and elapsed times and 5 m accuracy.
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(lat);
            l.setLongitude(lng);
            l.setAccuracy(5);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(l);
            // After each fix, up to 20 polls about 50 ms of real time apart let a network answer
            // arrive and the looper run its callbacks, at most about one second per fix.
            for (int j = 0; j < 20 && !cond.getAsBoolean(); j++) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        // After 50 rounds without cond the test fails here.
        assertTrue(cond.getAsBoolean());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static AMap map(Activity a) {
        // All three store-map screens use this same map view id, so the helper serves each of
        // them.
        return ((MapView) a.findViewById(R.id.mv_storemapactivity)).getMap();
    }

    /** The map's blue dot is at that latitude. */
    private static boolean dotAt(AMap map, double lat) {
        // A null location means no fix has reached the map yet; a latitude within 0.01 degrees
        // counts as there.
        return map.getMyLocation() != null && Math.abs(map.getMyLocation().getLatitude() - lat) < 0.01;
    }

    /** The stores marked on the map around the seed stores (the blue dot's marker has no title), none twice. */
    private static void markedOnce(AMap map) {
        // Centers on the seed area at zoom 10 so the store markers fall on screen before they are
        // listed.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.657, 104.066), 10));
        List<String> marked = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers()) {
            // Markers without a title, such as the blue dot's, are not counted.
            if (m.getTitle() != null) {
                marked.add(m.getPosition().toString());
            }
        }
        // More than one store must be marked, and the set of positions must be as large as the
        // list, so no position is marked twice.
        assertTrue(marked.size() > 1);
        assertEquals(new HashSet<>(marked).size(), marked.size());
    }

    @Test
    public void storeChoiceListsRetailStoresNearestFirst() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled and fine location granted so the screen's location client
        // receives the fixes below.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        ShopafhalenActivity a = Robolectric.buildActivity(ShopafhalenActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listview);

        // The first fix must give the no-stores-around toast, meaning no seed store lies near it.
        locate(39.9087, 116.3975, () -> "周围没有店铺".equals(ShadowToast.getTextOfLatestToast()));
        // fixes keep coming: stop once the list is there and the last fix is this one
        locate(30.6570, 104.0800, () -> list.getAdapter() != null && Math.abs(a.LocationLatitude - 30.657) < 0.1);
        // the next fix's answer replaces the store markers
        ListAdapter shown = list.getAdapter();
        locate(30.6570, 104.0800, () -> list.getAdapter() != shown);
        markedOnce(map(a));

        // Expected rows are the type 1 seed stores within 20 km of the last position the screen
        // kept.
        List<ShopState.Store> want = around(a.LocationLatitude, a.LocationLongitude, "1");
        ListAdapter rows = list.getAdapter();
        // Header and footer views are subtracted so only store rows are compared.
        assertEquals(want.size(), rows.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Position 1 is the first store row, since the last store sits at position want.size();
        // position 0 is a header.
        View first = rows.getView(1, null, list);
        ShopState.Store near = want.get(0);
        assertEquals(near.store_name, text(first, R.id.tv_name));
        // The distance text is ShopState.money of the distance in km followed by "km".
        assertEquals(ShopState.money(ShopState.km(a.LocationLatitude, a.LocationLongitude, near.latitude, near.longitude)) + "km",
                text(first, R.id.tv_distance));
        assertEquals(want.get(want.size() - 1).store_name, text(rows.getView(want.size(), null, list), R.id.tv_name));

        // Tapping the first store row opens the category screen with that store's id.
        list.performItemClick(first, 1, rows.getItemId(1));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ClassifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(near.store_id, next.getStringExtra("store_id"));
    }

    private static String text(View v, int id) {
        // Same as text(Activity, id) but for a row view built by an adapter.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void manualStoreChoiceKeepsTheStoreOrTheOrderPickupStore() {
        // Saves a position near the seed stores; head is then the nearest store of any type.
        prefs().edit().putString("LocationLatitude", LAT).putString("LocationLongitude", LNG).commit();
        ShopState.Store head = around(30.6570, 104.0660, null).get(0);
        // others is measured from head itself, so head is its first element at distance 0 and
        // others.get(1) is the next nearest.
        List<ShopState.Store> others = around(head.latitude, head.longitude, null);

        StoreMapActivity a = Robolectric.buildActivity(StoreMapActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        // The screen's top fields show the nearest store, head.
        assertEquals(head.store_name, text(a, R.id.tv_name1));
        assertEquals(head.store_address, text(a, R.id.tv_address1));
        ShopState.Store pick = others.get(1);
        // Position 2 is others.get(1): position 0 is a header and position 1 is head.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
        // The pick's id, name and type are saved, and the scanner opens with select_store 2.
        assertEquals(pick.store_id, prefs().getString("store_id", null));
        assertEquals(pick.store_name, prefs().getString("store_name", null));
        assertEquals(pick.store_type, prefs().getString("store_type", null));
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        assertEquals("2", scan.getStringExtra("select_store"));

        // from group checkout: the current store is left out; the pick becomes the order's pickup store
        Intent group = new Intent().putExtra("store_id", head.store_id).putExtra("if", "12");
        StoreMapActivity b = Robolectric.buildActivity(StoreMapActivity.class, group).setup().get();
        ListView list2 = b.findViewById(R.id.listview);
        waitFor(() -> list2.getAdapter() != null);
        // Two rows besides the stores, and one store fewer than others, because head is left out.
        assertEquals(others.size() - 1, list2.getAdapter().getCount() - 2);
        // With head left out, position 1 is now others.get(1).
        list2.performItemClick(list2.getAdapter().getView(1, null, list2), 1, 0);
        // The pick is saved under the order keys and the screen finishes without starting another.
        assertEquals(pick.store_id, prefs().getString("accept_store_id", null));
        assertEquals(pick.store_name, prefs().getString("order_name", null));
        assertEquals(pick.store_address, prefs().getString("order_address", null));
        assertTrue(b.isFinishing());
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void unmannedEntranceShowsNearestUnmannedStoreAndItsButtons() {
        prefs().edit().putString("LocationLatitude", LAT).putString("LocationLongitude", LNG).commit();
        // The nearest type 6 store to the saved position.
        ShopState.Store wuren = around(30.6570, 104.0660, "6").get(0);
        OpenActivity a = Robolectric.buildActivity(OpenActivity.class).setup().get();
        // The store name is empty until the answer fills it.
        waitFor(() -> text(a, R.id.shop_stroe).length() > 0);
        assertEquals(wuren.store_name, text(a, R.id.shop_stroe));
        assertEquals(wuren.store_address, text(a, R.id.shop_dizhi));

        a.findViewById(R.id.open_store_iv).performClick();
        Intent maps = shadowOf(a).getNextStartedActivity();
        assertEquals(TwoStoreMapssActivity.class.getName(), maps.getComponent().getClassName());
        // The store-map button passes the wuren extra to the nearby-stores map.
        assertEquals("wuren", maps.getStringExtra("wuren"));
        a.findViewById(R.id.rl_play).performClick();
        assertEquals(HowPlayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        View lock = a.findViewById(R.id.slideLockView);
        // The lock is wider than it is tall, so the swipe below runs along its width.
        assertTrue(lock.getWidth() > lock.getHeight());
        long t = SystemClock.uptimeMillis();
        // A swipe from x=5 to the lock's full width as down, move and up events 10 ms apart.
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, lock.getWidth(), 5, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, lock.getWidth(), 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the doors open
        assertEquals(MemberCarActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // After the swipe the entrance opens the member card and finishes itself.
        assertTrue(a.isFinishing());

        a.findViewById(R.id.open_shouye_iv).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The home button opens MainActivity and leaves cars at 0.
        assertEquals("0", prefs().getString("cars", null));
    }

    @Test
    public void unmannedEntranceWithoutPositionAsksForLocation() {
        OpenActivity a = Robolectric.buildActivity(OpenActivity.class).setup().get();
        // With no position saved, the entrance shows a toast asking to turn on location as soon as
        // it is created.
        assertEquals("请开启定位系统", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.open_store_iv).performClick();
        // the store maps read no position either: they open without stores
        TwoStoreMapssActivity maps = Robolectric.buildActivity(TwoStoreMapssActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // Both maps leave the store name empty when no position is saved.
        assertEquals("", text(maps, R.id.tv_name1));
        StoreMapActivity manual = Robolectric.buildActivity(StoreMapActivity.class).setup().get();
        assertEquals("", text(manual, R.id.tv_name1));
    }

    @Test
    public void nearbyStoresMapNavigatesOrSaysNoMapApp() {
        prefs().edit().putString("LocationLatitude", LAT).putString("LocationLongitude", LNG).commit();
        // head is the nearest store of any type to the saved position.
        ShopState.Store head = around(30.6570, 104.0660, null).get(0);
        TwoStoreMapssActivity a = Robolectric.buildActivity(TwoStoreMapssActivity.class,
                new Intent().putExtra("wuren", "wuren")).setup().get();
        RecyclerView rv = a.findViewById(R.id.stroe_re);
        // the list comes from two answers (the nearest store alone, and the stores around it): both start with it
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0
                && head.store_name.equals(text(a, R.id.tv_name1)));
        assertEquals(head.store_address, text(a, R.id.tv_address1));
        // The RecyclerView is measured and laid out at 1080x400 by hand so it creates view
        // holders; before layout findViewHolderForAdapterPosition would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 400);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(head.store_name, text(row, R.id.rc_tv_name));
        // No map app is installed here, so the navigate button only shows a toast.
        row.findViewById(R.id.rc_bt).performClick();
        assertTrue(ShadowToast.showedToast("您尚未安装地图"));
    }

    @Test
    public void nearbyStoresMapShowsEachStoreOnceAfterReloading() {
        prefs().edit().putString("LocationLatitude", LAT).putString("LocationLongitude", LNG).commit();
        ActivityController<TwoStoreMapssActivity> c = Robolectric.buildActivity(TwoStoreMapssActivity.class).setup();
        RecyclerView rv = c.get().findViewById(R.id.stroe_re);
        waitFor(() -> rv.getAdapter() != null);
        RecyclerView.Adapter<?> shown = rv.getAdapter();
        c.pause().resume(); // onCreate and each onResume load the stores
        waitFor(() -> rv.getAdapter() != shown);
        // After two loads the list still has exactly one item decoration: reloading must not add
        // another.
        assertEquals(1, rv.getItemDecorationCount());
        // The reloaded markers must also contain each store only once.
        markedOnce(map(c.get()));
    }

    @Test
    public void storeMapsLocateAgainAfterAPauseAndNoMoreOnceClosed() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        // The same pause, resume and close sequence is checked on each of the three store-map
        // screens.
        for (Class<? extends Activity> type : Arrays.asList(ShopafhalenActivity.class, StoreMapActivity.class, TwoStoreMapssActivity.class)) {
            // after a pause and a resume the blue dot still follows the fixes
            ActivityController<? extends Activity> closed = Robolectric.buildActivity(type).setup().pause().resume();
            AMap map = map(closed.get());
            // The blue dot must reach the fix's latitude after the pause and resume.
            locate(30.60, 104.06, () -> dotAt(map, 30.60));
            // once closed, the screen gets no more fixes while the next one does
            closed.pause().stop().destroy();
            AMap next = map(Robolectric.buildActivity(type).setup().get());
            locate(30.70, 104.06, () -> dotAt(next, 30.70));
            // The closed screen still holds 30.60 after the 30.70 fixes; reflection is used
            // because closed.get() is typed only as Activity.
            assertEquals(30.60, (double) ReflectionHelpers.getField(closed.get(), "LocationLatitude"), 0.01);
        }
    }

    @Test
    public void backOnTheStoreMapsGoesHomeAndOtherKeysAreLeftToTheSystem() {
        for (Class<? extends Activity> type : Arrays.asList(ShopafhalenActivity.class, StoreMapActivity.class, TwoStoreMapssActivity.class)) {
            Activity a = Robolectric.buildActivity(type).setup().get();
            // dispatchKeyEvent returns false for volume up, so the key is not consumed.
            assertFalse(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
            // Back opens MainActivity with car 2 and finishes the store screen.
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            Intent home = shadowOf(a).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            assertEquals("2", home.getStringExtra("car"));
            assertTrue(a.isFinishing());
        }
        // from the group order's store choice, back returns to the order
        StoreMapActivity m = Robolectric.buildActivity(StoreMapActivity.class, new Intent().putExtra("if", "12")).setup().get();
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(m.isFinishing());
        // Back there only finishes the screen and starts nothing.
        assertNull(shadowOf(m).getNextStartedActivity());
    }

    @Test
    public void memberCardShowsTheUsersCardAndOpensTheScanner() {
        // loggedIn() gives the user whose card the screen loads.
        ShopState.User u = loggedIn();
        MemberCarActivity a = Robolectric.buildActivity(MemberCarActivity.class).setup().get();
        // Waits until the screen has stored its parsed card answer in the private field
        // dataCustomervipCard.
        waitFor(() -> ReflectionHelpers.getField(a, "dataCustomervipCard") != null);
        DataCustomervipCard card = ReflectionHelpers.getField(a, "dataCustomervipCard");
        assertEquals(0, card.getErrcode());
        // A successful card has errcode 0 and an image URL ending in the user's id.
        assertTrue(card.getData().getVipCard().endsWith("/image/vipcard/" + u.user_id + ".png"));
        assertTrue(!a.isFinishing());

        a.findViewById(R.id.tv_saoyisao).performClick();
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        // The scan button opens the scanner with select_store 5.
        assertEquals("5", scan.getStringExtra("select_store"));
    }

    @Test
    public void memberCardNeedsLogin() {
        MemberCarActivity a = Robolectric.buildActivity(MemberCarActivity.class).setup().get();
        // With no login the screen opens login with ismark 5 and finishes at once.
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("5", login.getStringExtra("ismark"));
        assertTrue(a.isFinishing());

        // a token the stand-in does not know: the card call answers 101 and the screen offers login
        prefs().edit().putString("token", "ended").commit();
        MemberCarActivity b = Robolectric.buildActivity(MemberCarActivity.class).setup().get();
        // The dialog appears only once the card answer comes back.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("未登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_twobuttondialog)).getText());
        // Confirming the dialog opens login with the same ismark 5.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_twobuttondialog).performClick();
        Intent again = shadowOf(b).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("5", again.getStringExtra("ismark"));
    }
}
