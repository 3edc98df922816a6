/*
 * Drives the scanner screen by calling its decode callback directly with a built QR result, then
 * checks what the app does against the in-process shop server and the shared preferences. It
 * covers store check-in and its refusals, the product screen opened for a scanned barcode, its
 * countdown, the quantity buttons, adding to cart and buy-now. The helpers poll with waitFor, so
 * answers posted to the main looper land before any assertion reads them. Tests that close a store
 * or set an end time change the server's state under its lock and restore it in a finally block,
 * because the server is a static shared by every test.
 */
package gogo.wps;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import com.android.volley.RequestQueue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import gogo.wps.activity.LoginActivity;
import gogo.wps.activity.MainActivity;
import gogo.wps.activity.MipcaActivityCapture;
import gogo.wps.activity.ProductDetailsActivity;
import gogo.wps.bean.newbean.DatagoodsSubmitOrder;
import gogo.wps.constants.ConstantUtill;
import gogo.wps.orderpay.activity.BaseOrderPayActivity;
import gogo.wps.utils.Utils;
import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Store check-in and goods scan through the scanner's decode path, product details. */
public class ScanTest extends ShopTest {

    /** The showing one- or two-button dialog with that message, once it is there. */
    static Dialog dialog(String text) {
        // A one-element array lets the lambda hand the matching dialog back out, since a lambda
        // can only capture effectively final locals.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView t = d.findViewById(R.id.content_onebuttondialog);
                // Both dialog layouts are probed, the one-button content view first and then the
                // two-button one, so one helper serves either kind; a dialog with neither view is
                // skipped.
                t = t != null ? t : d.findViewById(R.id.content_twobuttondialog);
                // Only a dialog that is still showing counts, and its text must equal the message
                // exactly, not just start with it.
                if (d.isShowing() && t != null && text.equals(t.getText().toString())) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        // waitFor fails the test on timeout, so reaching this line means a dialog was found and
        // the result is not null.
        return found[0];
    }

    static void toast(String text) {
        // Only the latest toast is compared, so a matching toast that was followed by another one
        // will not end the wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next activity the screen starts, once it has started one. */
    static Intent started(Activity a) {
        // peek leaves the intent queued while waiting; the get on the next line consumes it, so a
        // second call returns the activity started after this one.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static MipcaActivityCapture scanner(String selectStore) {
        // mark defaults to "0"; only storeQrWithMarkTwoSignsInOnce passes another value.
        return scanner(selectStore, "0");
    }

    private static MipcaActivityCapture scanner(String selectStore, String mark) {
        // Every data source gets media info with a 200 ms duration and no preparation delay, so
        // the shadow media player can prepare any sound the scanner loads.
        ShadowMediaPlayer.setMediaInfoProvider(beep -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // Granted before the activity is built, because setup runs it through create, start and
        // resume at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The tests pass select_store "1" for store scans and "2" for goods scans.
        Intent i = new Intent().putExtra("mark", mark).putExtra("select_store", selectStore);
        return Robolectric.buildActivity(MipcaActivityCapture.class, i).setup().get();
    }

    private static void decode(MipcaActivityCapture scanner, String text) {
        // The camera is skipped: the result carries only the text, and its raw bytes, result
        // points and the callback's second argument are null.
        scanner.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
    }

    /** Scans a barcode at store 1 and opens the product screen the scanner starts. */
    private static ProductDetailsActivity details(String barcode) {
        // Store 1 is saved as the checked-in store and the basket string is emptied, so any
        // goods_str a test asserts later holds only what that test added.
        prefs().edit().putString("store_id", "1").putString("goods_str", "").commit();
        MipcaActivityCapture scanner = scanner("2");
        decode(scanner, barcode);
        Intent next = started(scanner);
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The product screen is built from the scanner's own intent, so it receives the extras the
        // scanner put on it.
        ProductDetailsActivity d = Robolectric.buildActivity(ProductDetailsActivity.class, next).setup().get();
        // The name view is filled only after the goods request answers on the main looper, so
        // returning earlier would hand tests an empty screen.
        waitFor(() -> !text(d, R.id.tv_name).isEmpty());
        return d;
    }

    @Test
    public void storeQrChecksIn() {
        prefs().edit().putString("store_id", "").commit();
        MipcaActivityCapture scanner = scanner("1");
        decode(scanner, "https://gogo.example/check?S2B3");
        dialog("签到成功").findViewById(R.id.sure_onebuttondialog).performClick();
        // The scanned code is expected to check in at store 2, not at the "1" passed as
        // select_store.
        assertEquals("2", prefs().getString("store_id", ""));
        assertEquals(MainActivity.class.getName(), started(scanner).getComponent().getClassName());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void storeQrWithMarkTwoSignsInOnce() {
        prefs().edit().putString("store_id", "").commit();
        MipcaActivityCapture scanner = scanner("1", "2");
        // A one-element array serves as a counter that the listener lambda can increment.
        int[] checks = {0};
        // Counts queued requests whose URL equals the check-in constant exactly; a request to any
        // other URL is ignored.
        Utils.getQueue(scanner).addRequestEventListener((r, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && r.getUrl().equals(ConstantUtill.CHECK)) {
                checks[0]++;
            }
        });
        decode(scanner, "https://gogo.example/check?S2B3");
        // Checked straight after decode, before the looper runs, which works because Volley fires
        // the queued event inside add; a count of exactly 1 means this mark sends the check-in
        // once.
        assertEquals(1, checks[0]);
        dialog("签到成功");
        assertEquals("2", prefs().getString("store_id", ""));
    }

    @Test
    public void storeModeRefusesBarcodesAndClosedStores() {
        prefs().edit().putString("store_id", "").commit();
        MipcaActivityCapture scanner = scanner("1");
        // A plain 13-digit barcode is refused in store mode, and the same scanner accepts the next
        // decode.
        decode(scanner, "6921168509256");
        dialog("请扫描正确的二维码进行选择店铺");
        decode(scanner, "https://gogo.example/check?S3C9");
        dialog("店铺已关闭");
        // Neither refusal may save a store, so store_id is still empty after both.
        assertEquals("", prefs().getString("store_id", ""));
    }

    @Test
    public void goodsScanShowsTheScannedProduct() {
        ProductDetailsActivity d = details("6901285991219");
        assertEquals("怡宝纯净水555ml", text(d, R.id.tv_name));
        assertEquals("纯净饮用水，多重过滤。", text(d, R.id.tv_comment));
        // Both prices are shown with a yen sign, a space and two decimals.
        assertEquals("¥ 2.00", text(d, R.id.tv_money));
        assertEquals("¥ 1.80", text(d, R.id.tv_money2));
        // Only checks that the image pager has at least one page, not which images it shows.
        assertTrue(((ViewPager) d.findViewById(R.id.goods_image)).getAdapter().getCount() > 0);
    }

    @Test
    public void goodsScanNotCheckedInOrUnknownBarcode() {
        prefs().edit().putString("store_id", "").commit();
        MipcaActivityCapture scanner = scanner("2");
        decode(scanner, "6901285991219");
        // Without a store_id a goods scan asks for check-in first; confirming starts a scanner
        // whose screen shows the store-scan prompt.
        dialog("请先签到").findViewById(R.id.sure_onebuttondialog).performClick();
        Intent checkIn = started(scanner);
        MipcaActivityCapture again = Robolectric.buildActivity(MipcaActivityCapture.class, checkIn).setup().get();
        assertEquals("请扫描店铺二维码确认到店", text(again, R.id.tv_capture_name));

        prefs().edit().putString("store_id", "1").commit();
        scanner = scanner("2");
        // An unknown barcode; confirming the not-found dialog starts scanning again in goods mode,
        // with select_store "2".
        decode(scanner, "1234567890123");
        dialog("未找到该商品").findViewById(R.id.sure_onebuttondialog).performClick();
        assertEquals("2", started(scanner).getStringExtra("select_store"));

        // Store 1 is closed under the state's lock and reopened in finally, so later tests find it
        // open even if an assertion here fails.
        ShopState.Store store = server.state.store("1");
        synchronized (server.state) {
            store.open = false;
        }
        try {
            scanner = scanner("2");
            decode(scanner, "6901285991219");
            // A closed store gets the two-button dialog, and its confirm leads back to the
            // store-scan prompt.
            dialog("店铺已关闭").findViewById(R.id.sure_twobuttondialog).performClick();
            MipcaActivityCapture checkInAgain = Robolectric.buildActivity(MipcaActivityCapture.class, started(scanner)).setup().get();
            assertEquals("请扫描店铺二维码确认到店", text(checkInAgain, R.id.tv_capture_name));
        } finally {
            synchronized (server.state) {
                store.open = true;
            }
        }
    }

    @Test
    public void limitedTimeCountdownEndsWithTheScreen() {
        ShopState.Goods oreo = server.state.goods("104");
        synchronized (server.state) {
            // The end time is in epoch seconds: the current seconds plus 3600 put the offer's end
            // one hour ahead, so the countdown label is shown.
            oreo.end_time = System.currentTimeMillis() / 1000 + 3600;
        }
        try {
            prefs().edit().putString("store_id", "1").commit();
            MipcaActivityCapture scanner = scanner("2");
            decode(scanner, "6901668053824");
            // Built with create and start only, so the test decides when resume runs.
            ActivityController<ProductDetailsActivity> c = Robolectric.buildActivity(ProductDetailsActivity.class, started(scanner)).create().start();
            TextView label = c.get().findViewById(R.id.tv_activity_time), num = c.get().findViewById(R.id.tv_num);
            waitFor(() -> label.getText().toString().startsWith("距离活动截止剩余"));
            // Clearing the quantity makes the reload visible, because "1" only comes back once the
            // second response has been applied.
            num.setText("");
            c.resume(); // loads the goods again
            waitFor(() -> "1".equals(num.getText().toString()));
            // After destroy, the label is cleared and three seconds of main looper time are run; a
            // countdown tick still scheduled would write text into it again.
            c.pause().stop().destroy();
            label.setText("");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals("", label.getText().toString());
        } finally {
            synchronized (server.state) {
                oreo.end_time = 0;
            }
        }
    }

    @Test
    public void productQuantityAndAddToCart() {
        // A fresh user is logged in so that its cart row can be found by phone.
        ShopState.User u = loggedIn();
        ProductDetailsActivity d = details("6921168509256");
        // After one subtract the quantity reads 1, and two adds take it to 3.
        d.findViewById(R.id.tv_subtract).performClick();
        assertEquals("1", text(d, R.id.tv_num));
        d.findViewById(R.id.tv_jia_add).performClick();
        d.findViewById(R.id.tv_jia_add).performClick();
        assertEquals("3", text(d, R.id.tv_num));

        d.findViewById(R.id.bt_continue).performClick();
        toast("添加成功");
        Intent next = started(d);
        assertEquals(MipcaActivityCapture.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("select_store"));
        // The local basket holds goods id and quantity joined by a comma, here 101 and 3;
        // details() emptied it first, so this is its only entry.
        assertEquals("101,3", prefs().getString("goods_str", ""));
        synchronized (server.state) {
            ShopState.CartRow row = server.state.cart.values().stream()
                    .filter(r -> r.phone.equals(u.phone)).findFirst().get();
            assertEquals("101", row.goods_id);
            assertEquals(3, row.qty);
            assertEquals("1", row.store_id);
        }
    }

    @Test
    public void buyNowOrdersTheBasketAndOpensOrderConfirmation() {
        ShopState.User u = loggedIn();
        ProductDetailsActivity d = details("6921168509256");
        // The basket is set to goods 102 with quantity 2 after the screen for 101 has loaded; the
        // order then has two lines, so buy-now sends the basket together with the product on
        // screen.
        prefs().edit().putString("goods_str", "102,2").commit();
        d.findViewById(R.id.bt_clearing).performClick();
        Intent next = started(d);
        assertEquals(BaseOrderPayActivity.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<DatagoodsSubmitOrder.DataBean> orders = (List<DatagoodsSubmitOrder.DataBean>) next.getSerializableExtra("order_str");
        assertEquals(1, orders.size());
        assertEquals("1", orders.get(0).getStore_id());
        synchronized (server.state) {
            ShopState.Order o = server.state.order(u, orders.get(0).getOrder_id());
            assertEquals(2, o.lines.size());
            // total() is a double, so it is compared with a 0.001 tolerance.
            assertEquals(5.60, o.total(), 0.001);
        }
    }

    @Test
    public void buyNowNotLoggedInAsksLoginAndCartIconOpensCart() {
        // With an empty token, buy-now is expected to ask for login.
        prefs().edit().putString("token", "").commit();
        ProductDetailsActivity d = details("6921168509256");
        d.findViewById(R.id.bt_clearing).performClick();
        dialog("未登录").findViewById(R.id.sure_twobuttondialog).performClick();
        Intent login = started(d);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // With no quantity clicks, the login screen gets the product as basket string "101,1",
        // together with ismark "1".
        assertEquals("101,1", login.getStringExtra("goods_str"));
        assertEquals("1", login.getStringExtra("ismark"));

        d.findViewById(R.id.rl_car).performClick();
        Intent home = started(d);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1", home.getStringExtra("car"));
    }
}
