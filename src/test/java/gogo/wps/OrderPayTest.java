/*
 * Drives the order review and payment screen, the coupon choice screen, the pickup code screen and
 * the unmanned store checkout against the shared server. Tests seed orders and coupons in
 * ShopState, open BaseOrderPayActivity with an order_str extra, and poll with until, which also
 * runs the main looper 20 ms per check, until the reply is drawn. They then press a payment row
 * and the pay button and check the toast, the next started activity and the server's order status,
 * coupon ids and balance. Payments other than by balance complete only through settle plus a
 * simulated SDK answer: alipayResult posts to the screen's handler, and a broadcast carries
 * WeChat's result.
 */
package gogo.wps;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import gogo.wps.activity.ChoicediscountsActivity;
import gogo.wps.activity.GogoVerifyActivity;
import gogo.wps.activity.MainActivity;
import gogo.wps.activity.MyorderActivity;
import gogo.wps.activity.ShareOrderActivity;
import gogo.wps.activity.UninhabitedaccountsActivity;
import gogo.wps.bean.newbean.DatagoodsSubmitOrder;
import gogo.wps.example.activity.TestMvpActivity;
import gogo.wps.orderpay.activity.BaseOrderPayActivity;
import gogo.wps.utils.LogUtils;
import shopserver.ShopServer;
import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order confirmation and payment. */
public class OrderPayTest extends ShopTest {

    /** A new unpaid order of the user at a store, lines given as goods_id, qty, goods_id, qty... */
    static ShopState.Order order(ShopState.User u, String store, String type, Object... lines) {
        // One lock covers creation and every line, so no reply sees the order half filled.
        synchronized (server.state) {
            ShopState.Order o = server.state.newOrder(u, store, type);
            // Arguments are taken in pairs: "101", 2, "103", 1 adds two lines.
            for (int i = 0; i < lines.length; i += 2) {
                server.state.addLine(o, (String) lines[i], (Integer) lines[i + 1]);
            }
            return o;
        }
    }

    /** A coupon of the user: type "1" takes `discount` yuan off, another type pays `discount`/10. */
    static ShopState.Coupon coupon(ShopState.User u, String type, double discount) {
        synchronized (server.state) {
            ShopState.Coupon c = new ShopState.Coupon();
            c.id = server.state.nextId();
            // coupon_id is "C" plus the id, so it differs from id; tests compare coupon_str with
            // coupon_id and an order's coupon_id with id.
            c.coupon_id = "C" + c.id;
            c.phone = u.phone;
            c.name = "测试券" + c.id;
            c.type = type;
            c.discount = discount;
            server.state.coupons.put(c.id, c);
            return c;
        }
    }

    /** The extra `order_str` as GOODSENSURE / CARTENSURE callers put it. */
    static Intent orderStr(Intent intent, ShopState.Order... orders) {
        // Each bean carries only the order id and store id.
        ArrayList<DatagoodsSubmitOrder.DataBean> list = new ArrayList<>();
        for (ShopState.Order o : orders) {
            DatagoodsSubmitOrder.DataBean b = new DatagoodsSubmitOrder.DataBean();
            b.setOrder_id(o.order_id);
            b.setStore_id(o.store_id);
            list.add(b);
        }
        return intent.putExtra("order_str", list);
    }

    /** All texts shown in a view tree, one per line. */
    static String texts(View v) {
        // An INVISIBLE or GONE view adds nothing, and neither do its children, so the result holds
        // only what a user could see.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            // Buttons are TextViews too, so their labels are included.
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Waits (frames included) until the condition holds. */
    static void until(java.util.function.BooleanSupplier c) {
        waitFor(() -> {
            // Running frames on each poll lets posted and delayed UI work finish before the
            // condition is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return c.getAsBoolean();
        });
    }

    static void shown(Activity a, String text) {
        try {
            until(() -> screen(a).contains(text));
        } catch (AssertionError e) {
            // The failure message lists everything visible, to show what the screen held instead.
            throw new AssertionError(text + " not in\n" + screen(a));
        }
    }

    /** The view under root that shows exactly that text. */
    static View view(View root, String text) {
        // Depth-first, so the first visible exact match in child order wins.
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = view(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the row of a list that shows that text. */
    static void clickRow(ViewGroup list, String text) {
        View row = view(list, text);
        // Climbs until the view is a direct child of the list, which is the row that takes the
        // click.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    static void toast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent next(Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The Alipay SDK's answer as the screen's own handler gets it (only a test can make it "9000"). */
    static void alipayResult(Activity a, String status) throws Exception {
        // getDeclaredField looks only at the activity's own class, so mHandler must be declared
        // there.
        Field f = a.getClass().getDeclaredField("mHandler");
        f.setAccessible(true);
        ((Handler) f.get(a)).obtainMessage(1, "resultStatus={" + status + "};memo={};result={}").sendToTarget();
    }

    /** The payment service settles the user's latest payment (what only a test does here). */
    static ShopState.Payment settle(ShopState.User u) {
        synchronized (server.state) {
            ShopState.Payment last = null;
            for (ShopState.Payment p : server.state.payments.values()) {
                // The last matching payment in the map's iteration order is kept.
                last = p.phone.equals(u.phone) ? p : last;
            }
            last.settled = true;
            return last;
        }
    }

    /** The WeChat SDK was handed a payment request (it logs that no WeChat app takes it here). */
    static boolean wechatAsked() {
        return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq"));
    }

    /** Runs the steps and returns the fields of each `call` the app made meanwhile, as the stand-in got them. */
    static List<Map<String, String>> sent(String call, Runnable steps) throws Exception {
        List<Map<String, String>> seen = new CopyOnWriteArrayList<>();
        ShopServer.Call[] real = new ShopServer.Call[1];
        // The array lets the lambda reach the handler that server.on replaced; each request is
        // recorded and then answered by that handler.
        real[0] = server.on(call, p -> {
            seen.add(p);
            return real[0].answer(p);
        });
        try {
            steps.run();
        } finally {
            // Restored even when a step fails, so later tests get the normal handler.
            server.on(call, real[0]);
        }
        return seen;
    }

    private ActivityController<BaseOrderPayActivity> open(ShopState.Order... orders) {
        ActivityController<BaseOrderPayActivity> c = Robolectric.buildActivity(BaseOrderPayActivity.class,
                orderStr(new Intent(), orders)).setup();
        TextView money = c.get().findViewById(R.id.tv_money);
        // The amount is written once the orders reply is in, so callers start from a loaded
        // screen.
        until(() -> money.getText().length() > 0);
        return c;
    }

    private static void pay(Activity a, int row) {
        // The payment row is selected first; after the frame the pay button uses that choice.
        a.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        a.findViewById(R.id.btn_pay).performClick();
    }

    /** Opens the coupon choice of that order's row and hands it to `choose`, then returns to the review. */
    private static void chooseFor(ActivityController<BaseOrderPayActivity> c, int row,
                                  java.util.function.Consumer<ChoicediscountsActivity> choose) {
        ViewGroup list = c.get().findViewById(R.id.listview_order);
        // Each row has its own rl_discounts, so the choice opened belongs to that row's order.
        list.getChildAt(row).findViewById(R.id.rl_discounts).performClick();
        // The review is stopped while the choice screen runs and restarted after, so its return
        // path runs as on a device.
        c.pause().stop();
        choose.accept(Robolectric.buildActivity(ChoicediscountsActivity.class,
                next(c.get(), ChoicediscountsActivity.class)).setup().get());
        c.restart().resume();
    }

    @Test
    public void reviewListsEachOrderWithItsGoodsAndTotal() {
        ShopState.User u = loggedIn();
        // Order a is 2 x 2.00 + 12.50 = 16.50; order b is 8.90.
        ShopState.Order a = order(u, "1", "1", "101", 2, "103", 1);
        ShopState.Order b = order(u, "2", "1", "104", 1);
        coupon(u, "1", 3);
        BaseOrderPayActivity pay = open(a, b).get();
        // the one coupon is offered to one order, and the total takes it off
        until(() -> screen(pay).contains("减3元") && screen(pay).contains("没有可用优惠券"));
        String s = screen(pay);
        // 16.50 + 8.90 = 25.40, less the 3 yuan coupon on one order, gives 22.40.
        assertEquals("¥22.40", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
        for (String t : new String[]{a.order_no, b.order_no, "GOGO春熙路店", "成都市锦江区春熙路8号", "GOGO天府广场店",
                "农夫山泉550ml", "x2", "¥2.00", "4.00", "汇源100%橙汁1L", "订单将在30分钟后取消,请尽快支付"}) {
            assertTrue(t + " in\n" + s, s.contains(t));
        }
        // An order at store 9 with goods 201 shows a different cancel notice, one followed by a
        // countdown.
        BaseOrderPayActivity timed = open(order(u, "9", "1", "201", 1)).get();
        shown(timed, "订单将在活动结束后取消,请尽快支付(特价倒计时:");
    }

    @Test
    public void bestCouponIsShownAndTheChoiceIsWhatThePaymentSends() {
        ShopState.User u = loggedIn();
        // Enough balance for the payment through ll_zfb1, which these tests show takes money from
        // the balance.
        u.balance = 100;
        ShopState.Coupon three = coupon(u, "1", 3);
        coupon(u, "2", 8); // 8折 of 16.50 saves 3.30: the best
        ShopState.Order o = order(u, "1", "1", "101", 2, "103", 1);
        ActivityController<BaseOrderPayActivity> c = open(o);
        BaseOrderPayActivity pay = c.get();
        shown(pay, "打8折");

        chooseFor(c, 0, choice -> {
            assertEquals("paygoodsAdapter", choice.getIntent().getStringExtra("from"));
            shown(choice, "¥3");
            // Picking a row finishes the choice screen at once.
            clickRow(choice.findViewById(R.id.dis_recyclerview), "¥3");
            assertTrue(choice.isFinishing());
        });
        shown(pay, "减3元");

        pay(pay, R.id.ll_zfb1);
        until(() -> "20".equals(o.status));
        assertEquals(three.id, o.coupon_id);
        // 100 - (16.50 - 3) = 86.5.
        assertEquals(86.5, u.balance, 0.001);
        // The used coupon's state becomes 2; an unused one stays 1, as a later test checks.
        assertEquals("2", three.state);
    }

    @Test
    public void eachOrderKeepsItsOwnCouponAndTheTotalIsWhatIsCharged() {
        ShopState.User u = loggedIn();
        u.balance = 100;
        coupon(u, "1", 3);
        ShopState.Coupon eight = coupon(u, "2", 8);
        ShopState.Coupon two = coupon(u, "1", 2);
        ShopState.Order a = order(u, "1", "1", "101", 2, "103", 1); // 16.50: 8折 is its best
        ShopState.Order b = order(u, "2", "1", "104", 1); // 8.90: 减3元
        ActivityController<BaseOrderPayActivity> c = open(a, b);
        BaseOrderPayActivity pay = c.get();
        TextView money = pay.findViewById(R.id.tv_money);
        // 16.50 at 8 = 13.20, plus 8.90 - 3 = 5.90, gives 19.10.
        until(() -> screen(pay).contains("打8折") && screen(pay).contains("减3元") && money.getText().toString().equals("¥19.10"));

        // one coupon chosen for both orders: refused, nothing charged
        chooseFor(c, 1, choice -> {
            shown(choice, "8折");
            clickRow(choice.findViewById(R.id.dis_recyclerview), "8折");
        });
        // The type 2 coupon of 8 on both orders: 13.20 + 7.12 = 20.32, and the 3 yuan coupon is no
        // longer shown.
        until(() -> !screen(pay).contains("减3元") && money.getText().toString().equals("¥20.32"));
        pay(pay, R.id.ll_zfb1);
        toast("优惠券只能用于一个订单");
        // The refused payment leaves both statuses and the balance unchanged.
        assertEquals("10", a.status);
        assertEquals("10", b.status);
        assertEquals(100, u.balance, 0.001);

        chooseFor(c, 1, choice -> {
            shown(choice, "¥2");
            clickRow(choice.findViewById(R.id.dis_recyclerview), "¥2");
        });
        until(() -> screen(pay).contains("打8折") && screen(pay).contains("减2元") && !screen(pay).contains("减3元"));
        // 13.20 + (8.90 - 2) = 20.10.
        assertEquals("¥20.10", money.getText().toString());
        // tv_title_message gives up the coupon of order a.
        chooseFor(c, 0, choice -> choice.findViewById(R.id.tv_title_message).performClick());
        until(() -> screen(pay).contains("不使用优惠券") && screen(pay).contains("减2元"));
        // 16.50 + 6.90 = 23.40.
        assertEquals("¥23.40", money.getText().toString());

        // ll_zfb1 is still selected, so pressing pay alone retries with the balance.
        pay.findViewById(R.id.btn_pay).performClick();
        until(() -> "20".equals(b.status));
        assertNull(a.coupon_id);
        assertEquals(two.id, b.coupon_id);
        // The coupon order a gave up stays unused.
        assertEquals("1", eight.state);
        assertEquals(100 - 23.40, u.balance, 0.001);
    }

    @Test
    public void eachRowChoosesAndGivesUpForItsOwnOrder() {
        ShopState.User u = loggedIn();
        u.balance = 100;
        ShopState.Coupon three = coupon(u, "1", 3);
        three.limit = 10; // order a (16.50) reaches it, order b (8.90) does not
        coupon(u, "1", 2);
        ShopState.Order a = order(u, "1", "1", "101", 2, "103", 1);
        ShopState.Order b = order(u, "2", "1", "104", 1);
        ActivityController<BaseOrderPayActivity> c = open(a, b);
        BaseOrderPayActivity pay = c.get();
        TextView money = pay.findViewById(R.id.tv_money);
        // 16.50 - 3 = 13.50 plus 8.90 - 2 = 6.90 gives 20.40.
        until(() -> screen(pay).contains("减3元") && screen(pay).contains("减2元") && money.getText().toString().equals("¥20.40"));

        chooseFor(c, 0, choice -> {
            shown(choice, "¥3"); // the coupons of order a
            clickRow(choice.findViewById(R.id.dis_recyclerview), "¥3");
        });
        chooseFor(c, 1, choice -> choice.findViewById(R.id.tv_title_message).performClick());
        until(() -> screen(pay).contains("减3元") && screen(pay).contains("不使用优惠券"));
        // 13.50 + 8.90 = 22.40 once order b gives up its coupon.
        assertEquals("¥22.40", money.getText().toString());
        pay(pay, R.id.ll_zfb1);
        until(() -> "20".equals(a.status) && "20".equals(b.status));
        assertEquals(three.id, a.coupon_id);
        assertNull(b.coupon_id);
        assertEquals(100 - 22.40, u.balance, 0.001);
    }

    @Test
    public void eachPressSendsEachOrdersCouponOnce() throws Exception {
        ShopState.User u = loggedIn();
        // Balance 10 is below the 13.20 + 5.90 = 19.10 total, so the first press is refused.
        u.balance = 10;
        ShopState.Coupon eight = coupon(u, "2", 8);
        ShopState.Coupon three = coupon(u, "1", 3);
        ShopState.Order a = order(u, "1", "1", "101", 2, "103", 1); // 8折: 13.20
        ShopState.Order b = order(u, "2", "1", "104", 1); // 减3元: 5.90
        BaseOrderPayActivity pay = open(a, b).get();
        until(() -> screen(pay).contains("打8折") && screen(pay).contains("减3元"));
        List<Map<String, String>> sent = sent("ALIPAY", () -> {
            pay(pay, R.id.ll_zfb1);
            toast("余额不足，当前余额¥10.00");
            u.balance = 20;
            pay.findViewById(R.id.btn_pay).performClick();
            until(() -> "20".equals(b.status));
        });
        // Pairs of order number and coupon id joined by commas, pairs by semicolons; both presses
        // must send the same string.
        String coupons = a.order_no + "," + eight.coupon_id + ";" + b.order_no + "," + three.coupon_id;
        assertEquals(coupons, sent.get(0).get("coupon_str"));
        assertEquals(coupons, sent.get(1).get("coupon_str"));
    }

    @Test
    public void payWithNoOrderLoadedIsRefused() {
        ShopState.Order gone = order(loggedIn(), "1", "1", "101", 1);
        // The order belongs to the previous user, so the screen loads no order.
        loggedIn(); // another user: the order is not found, nothing loads
        BaseOrderPayActivity pay = Robolectric.buildActivity(BaseOrderPayActivity.class, orderStr(new Intent(), gone)).setup().get();
        // The loading dialog has closed: the empty reply is handled before pay is pressed.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        pay(pay, R.id.ll_zfb1);
        toast("请选择要支付的订单");
    }

    @Test
    public void givingUpTheCouponPaysTheFullAmount() {
        ShopState.User u = loggedIn();
        u.balance = 100;
        coupon(u, "1", 3);
        // 2 x 12.50 = 25.00 at full price, so 100 - 25 = 75.
        ShopState.Order o = order(u, "1", "1", "103", 2);
        ActivityController<BaseOrderPayActivity> c = open(o);
        BaseOrderPayActivity pay = c.get();
        shown(pay, "减3元");
        chooseFor(c, 0, choice -> choice.findViewById(R.id.tv_title_message).performClick());
        shown(pay, "不使用优惠券");
        pay(pay, R.id.ll_zfb1);
        until(() -> "20".equals(o.status));
        assertNull(o.coupon_id);
        assertEquals(75, u.balance, 0.001);
    }

    @Test
    public void alipayAndWechatEndUnpaid() {
        ShopState.User u = loggedIn();
        ShopState.Order o = order(u, "1", "1", "101", 1);
        BaseOrderPayActivity pay = open(o).get();
        // Pressing ll_wx ticks the aliPay box, and that payment ends with the failure toast here.
        pay(pay, R.id.ll_wx);
        assertTrue(((android.widget.CheckBox) pay.findViewById(R.id.aliPay)).isChecked());
        toast("支付失败");
        // Cleared so wechatAsked sees only the request from the next press.
        ShadowLog.clear();
        pay(pay, R.id.ll_zfb);
        until(OrderPayTest::wechatAsked);
        assertEquals("10", o.status);
        // Each of the two attempts left one unsettled payment of this user on the server.
        assertEquals(2, server.state.payments.values().stream().filter(p -> p.phone.equals(u.phone) && !p.settled).count());
    }

    @Test
    public void wechatIsAskedAndItsResultConfirmsThePayment() {
        ShopState.User u = loggedIn();
        ShopState.Order o = order(u, "1", "1", "101", 1);
        BaseOrderPayActivity pay = open(o).get();
        // Cleared so only this press can satisfy wechatAsked.
        ShadowLog.clear();
        pay(pay, R.id.ll_zfb);
        until(OrderPayTest::wechatAsked);
        settle(u); // the payment service settles it; then WeChat reports success
        // The broadcast carries WeChat's result code 0 to the screen's receiver.
        pay.sendBroadcast(new Intent("com.nangch.broadcasereceiver.MYRECEIVER").putExtra("result", "0"));
        until(() -> pay.findViewById(R.id.rl_pay_bg).isShown());
        assertEquals("20", o.status);
    }

    @Test
    public void balancePaysWhenEnoughAndRefusesWhenShort() {
        ShopState.User u = loggedIn();
        u.balance = 5;
        ShopState.Ad ad = server.state.seed.pay_ad;
        // Without a payment ad the screen shows its success dialog and then opens the order list.
        server.state.seed.pay_ad = null; // no payment ad: the success dialog
        try {
            balanceShortThenEnough(u);
        } finally {
            server.state.seed.pay_ad = ad;
        }
    }

    private void balanceShortThenEnough(ShopState.User u) {
        // 2 x 2.00 + 1.80 = 5.80 across two orders, more than the balance of 5.
        ShopState.Order a = order(u, "1", "1", "101", 2);
        ShopState.Order b = order(u, "2", "1", "102", 1);
        BaseOrderPayActivity pay = open(a, b).get();
        pay(pay, R.id.ll_zfb1);
        toast("余额不足，当前余额¥5.00");
        assertEquals("10", a.status);
        assertEquals(5, u.balance, 0.001);

        u.balance = 10;
        pay.findViewById(R.id.btn_pay).performClick();
        until(() -> "20".equals(a.status) && "20".equals(b.status));
        // 10 - 5.80 = 4.20.
        assertEquals(4.2, u.balance, 0.001);
        until(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // The order list opens on tab 1.
        assertEquals(1, next(pay, MyorderActivity.class).getIntExtra("number", 0));
    }

    @Test
    public void paidOrderIsConfirmedThenTheAdThenThePickupCode() throws Exception {
        ShopState.User u = loggedIn();
        ShopState.Order o = order(u, "1", "1", "101", 1);
        BaseOrderPayActivity pay = open(o).get();
        pay(pay, R.id.ll_wx);
        toast("支付失败");
        alipayResult(pay, "9000"); // the SDK says paid, the payment service has not settled it
        // Until the server settles the payment, the SDK's success leaves the order unpaid.
        toast("支付未完成");
        assertEquals("10", o.status);

        settle(u);
        alipayResult(pay, "9000");
        until(() -> pay.findViewById(R.id.rl_pay_bg).isShown());
        assertEquals("20", o.status);
        // tv_xxx on the success view leads to the pickup code of the paid order.
        pay.findViewById(R.id.tv_xxx).performClick();
        assertEquals(o.order_no, next(pay, GogoVerifyActivity.class).getStringExtra("order"));
    }

    @Test
    public void sharedPaymentOpensTheShareScreen() {
        ShopState.User u = loggedIn();
        u.balance = 10;
        // sharered set to 1 makes tv_xxx open the share screen instead of the pickup code.
        prefs().edit().putString("sharered", "1").commit();
        ShopState.Order o = order(u, "1", "1", "101", 1);
        BaseOrderPayActivity pay = open(o).get();
        pay(pay, R.id.ll_zfb1);
        until(() -> pay.findViewById(R.id.rl_pay_bg).isShown());
        pay.findViewById(R.id.tv_xxx).performClick();
        Intent share = next(pay, ShareOrderActivity.class);
        assertEquals(o.order_no, share.getStringExtra("order"));
        assertEquals("1", share.getStringExtra("is"));
    }

    @Test
    public void pickupCodeShowsTheOrderAndGoesHome() {
        GogoVerifyActivity v = Robolectric.buildActivity(GogoVerifyActivity.class,
                new Intent().putExtra("order", "GO123")).setup().get();
        // The order extra is shown after a fixed prefix, and a QR code image is drawn for it.
        assertEquals("订单号:GO123", ((TextView) v.findViewById(R.id.tv_ordernum)).getText().toString());
        assertNotNull(((ImageView) v.findViewById(R.id.qr_code)).getDrawable());
        v.findViewById(R.id.btn_continue).performClick();
        next(v, MainActivity.class);
        // Continue stores 0 under cars, starts MainActivity and finishes.
        assertEquals("0", prefs().getString("cars", ""));
        assertTrue(v.isFinishing());
    }

    @Test
    public void unmannedStorePaysThenOpensTheDoor() throws Exception {
        ShopState.User u = loggedIn();
        ShopState.Order o = order(u, "6", "1", "104", 2);
        UninhabitedaccountsActivity a = Robolectric.buildActivity(UninhabitedaccountsActivity.class,
                new Intent().putExtra("orderid", o.order_id).putExtra("storeid", "6")).setup().get();
        TextView money = a.findViewById(R.id.tv_no_money);
        // 2 x 8.90 = 17.80.
        until(() -> "¥ 17.80".equals(money.getText().toString()));

        a.findViewById(R.id.btn_go_payment).performClick(); // WeChat, ticked at start
        until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the answer is in: WeChat is asked
        // Result code -2 from WeChat is reported as cancelled with a toast.
        a.sendBroadcast(new Intent("com.nangch.broadcasereceiver.MYRECEIVER").putExtra("result", "-2"));
        toast("支付取消");
        // Switching to aliPay; that payment fails here with a toast.
        a.findViewById(R.id.aliPay).performClick();
        a.findViewById(R.id.btn_go_payment).performClick();
        toast("支付失败");
        assertEquals("10", o.status);

        settle(u);
        alipayResult(a, "9000");
        // The server records the order id in doors once the paid order opens the door.
        until(() -> server.state.doors.contains(o.order_id));
        assertEquals("20", o.status);
        next(a, MainActivity.class);
    }

    @Test
    public void unmannedStoreAlipayGivenUpThenWechatOpensTheDoor() {
        ShopState.User u = loggedIn();
        ShopState.Order o = order(u, "6", "1", "104", 2);
        UninhabitedaccountsActivity a = Robolectric.buildActivity(UninhabitedaccountsActivity.class,
                new Intent().putExtra("orderid", o.order_id).putExtra("storeid", "6")).setup().get();
        until(() -> "¥ 17.80".equals(((TextView) a.findViewById(R.id.tv_no_money)).getText().toString()));
        // Alipay is tried first and fails, then WeChat is chosen.
        a.findViewById(R.id.aliPay).performClick();
        a.findViewById(R.id.btn_go_payment).performClick();
        toast("支付失败");

        ShadowLog.clear();
        a.findViewById(R.id.weixin).performClick();
        a.findViewById(R.id.btn_go_payment).performClick();
        until(OrderPayTest::wechatAsked);
        settle(u);
        // Result code 0 after settling lets the screen confirm payment and open the door.
        a.sendBroadcast(new Intent("com.nangch.broadcasereceiver.MYRECEIVER").putExtra("result", "0"));
        until(() -> server.state.doors.contains(o.order_id));
        assertEquals("20", o.status);
        next(a, MainActivity.class);
    }

    @Test
    public void mvpExampleLogsTheParsedList() {
        LogUtils.init(true, false, 'v', ""); // the splash turns the app's log off
        ShadowLog.clear();
        Robolectric.buildActivity(TestMvpActivity.class).setup();
        // The screen logs the parsed reply under a tag ending in zune.
        until(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.tag.endsWith("zune")));
        String msg = ShadowLog.getLogs().stream().filter(l -> l.tag.endsWith("zune")).findFirst().get().msg;
        // The message shows the reply was parsed into DataTopImageBean objects.
        assertTrue(msg, msg.startsWith("response = gogo.wps.bean.newbean.DataTopImageBean"));
    }
}
